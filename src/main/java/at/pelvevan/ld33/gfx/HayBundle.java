/*
 * Draws a small wobbling haystack that pops in. spawn() resets a timer, and render grows the scale
 * from 0 to full size over 0.2 seconds while WobblyCenterGrid animates the wobble.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.meshsprite.WobblyCenterGrid;

public class HayBundle
{
  /**
   * 41 / 2 gives 20.5 units, so the wobble amount is 1.025.
   */
  public static final float SIZE = 41f / 2f;
  private static final float WOBBLE_AMOUNT = SIZE / 20f;
  private WobblyCenterGrid haystack;
  private float spawn_progress;

  public HayBundle(TextureAtlas atlas)
  {
    haystack = new WobblyCenterGrid(atlas.findRegion("haystack_small"), SIZE, 4);
    haystack.setWobbleAmount(WOBBLE_AMOUNT);
    haystack.setWobbleSpeed(0.75f);
    haystack.setWobbleRotation(0);
  }

  public void setPosition(float x, float y)
  {
    haystack.setPosition(x, y);
  }

  public void render(SpriteBatch sprite_batch, float delta)
  {
    // The scale is set before progress advances, so the first frame after spawn draws at scale 0.
    // It reaches 1 once progress is 0.2, because 0.2 × 5 = 1. A new bundle also starts at 0 and
    // pops in.
    haystack.setScale(Math.min(spawn_progress * 5, 1));
    spawn_progress += delta;
    haystack.update(delta);
    haystack.draw(sprite_batch);
  }

  public void spawn()
  {
    spawn_progress = 0;
  }
}
