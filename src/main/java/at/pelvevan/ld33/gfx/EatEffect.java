/*
 * A one-shot flash effect: a 64-unit "shadow" region tinted yellow-green that FlashSprite plays
 * for 1.5 seconds. Callers position it, start it, render it every frame and drop it once
 * isComplete returns true.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;

public class EatEffect implements Effect
{
  private static final float SIZE = 64;

  private FlashSprite flash_sprite;

  public EatEffect(TextureAtlas texture_atlas)
  {
    flash_sprite = new FlashSprite(texture_atlas.findRegion("shadow"), SIZE);
    flash_sprite.setColor(0.7f, 1.0f, 0.0f, 0.8f);
    flash_sprite.setDuration(1.5f);
    flash_sprite.setFlashScale(-0.5f);
  }

  @Override
  public void start()
  {
    flash_sprite.start();
  }

  @Override
  public void setPosition(float x, float y)
  {
    flash_sprite.setPositionCentered(x, y);
  }

  @Override
  public void render(SpriteBatch sprite_batch, float delta)
  {
    flash_sprite.render(sprite_batch, delta);
  }

  @Override
  public boolean isComplete()
  {
    return flash_sprite.isComplete();
  }
}
