/*
 * A pulsing selection marker: a 40-unit green sprite at half opacity. Its scale follows 1 + 0.05 ×
 * sin(5t), so it swings between 0.95 and 1.05 about every 1.26 seconds.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class HeadMarker
{
  private static final float SIZE = 40;
  private Sprite marker;
  private float progress;

  public HeadMarker(TextureAtlas texture_atlas)
  {
    marker = new Sprite(texture_atlas.findRegion("selection"));
    marker.setSize(SIZE, SIZE);
    // A centered origin makes the scale pulse about the middle of the marker, not its corner.
    marker.setOrigin(marker.getWidth() / 2, marker.getHeight() / 2);
    marker.setColor(0, 1, 0, 0.5f);
  }

  public void setPosition(float x, float y)
  {
    // Subtracting half the size centers the sprite on (x, y).
    marker.setPosition(x - marker.getWidth() / 2, y - marker.getHeight() / 2);
  }

  public void update(float delta)
  {
    progress += delta * 5;
    marker.setScale(1 + MathUtils.sin(progress) * 0.05f);
  }

  public void draw(SpriteBatch sprite_batch)
  {
    marker.draw(sprite_batch);
  }
}
