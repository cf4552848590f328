/*
 * A one-shot flash effect, like EatEffect but larger and orange-red: a 96-unit "shadow" region
 * that FlashSprite plays for 1.5 seconds. Callers position it, start it, render it every frame and
 * drop it once isComplete returns true.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;

public class HurtEffect implements Effect
{
  private static final float SIZE = 96;

  private FlashSprite flash_sprite;

  public HurtEffect(TextureAtlas texture_atlas)
  {
    flash_sprite = new FlashSprite(texture_atlas.findRegion("shadow"), SIZE);
    flash_sprite.setColor(1f, 0.3f, 0f, 0.8f);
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
