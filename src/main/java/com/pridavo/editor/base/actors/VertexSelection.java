/*
 * Draws a marker image at a stored position under the VertexSelection kind; unlike the vertex and
 * point actors it has no hit test or attached object.
 */
package com.pridavo.editor.base.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.menu.items.Image;

public class VertexSelection implements EditorActor {
  private Vector2 position = new Vector2();
  private Image image;

  public VertexSelection(TextureAtlas texture_atlas, String region_name, float size) {
    image = new Image(texture_atlas.findRegion(region_name), size);
  }

  @Override
  public ActorBase.TypeBase getType() {
    return Type.VertexSelection;
  }

  public void render(SpriteBatch sprite_batch, float delta) {
    image.render(sprite_batch, delta);
  }

  public void setPosition(float x, float y) {
    position.x = x;
    position.y = y;
    image.setPosition(x, y);
  }

  /**
   * Returns the live vector; editing it directly leaves the image where it was, so moves should go
   * through setPosition.
   */
  public Vector2 getPosition() {
    return position;
  }
}
