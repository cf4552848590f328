/*
 * Contract for one-shot visual effects that are positioned, started, rendered each frame with the
 * frame delta, and polled until complete.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Effect
{
  void start();

  void setPosition(float x, float y);
  void render(SpriteBatch sprite_batch, float delta);

  boolean isComplete();
}
