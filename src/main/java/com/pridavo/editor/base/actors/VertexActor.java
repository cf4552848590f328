/*
 * A polygon corner that stores a position and an image drawn there; setPosition updates both so
 * rendering follows the stored point.
 */
package com.pridavo.editor.base.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.menu.items.Image;

public class VertexActor implements EditorActor {
  private Vector2 position = new Vector2();
  private Image image;

  public VertexActor(TextureAtlas texture_atlas, String region_name, float size) {
    image = new Image(texture_atlas.findRegion(region_name), size);
  }

  @Override
  public ActorBase.TypeBase getType() {
    return Type.Vertex;
  }

  public void render(SpriteBatch sprite_batch, float delta) {
    image.render(sprite_batch, delta);
  }

  public void setPosition(float x, float y) {
    position.x = x;
    position.y = y;
    image.setPosition(x, y);
  }

  public Vector2 getPosition() {
    // Returns the live vector that PolygonActor keeps in its hull, so moving this vertex reshapes
    // any polygon holding it.
    return position;
  }

  public boolean isAt(Vector2 point) {
    return point.dst(position) < 2.0f;
  }
}
