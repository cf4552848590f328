/*
 * Base for iterating systems that keep a per-entity extra value and also draw; it holds the sprite
 * batch and texture atlas passed in at construction, for subclasses to render with.
 */
package at.pelvevan.ld33.systems.base;

import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class MappedIteratingRenderSystem<T> extends MappedIteratingSystem<T> {

  protected SpriteBatch  sprite_batch;
  protected TextureAtlas texture_atlas;

  public MappedIteratingRenderSystem(SpriteBatch sprite_batch,
                                     TextureAtlas texture_atlas,
                                     Family family) {
    super(family);

    this.sprite_batch = sprite_batch;
    this.texture_atlas = texture_atlas;
  }
}
