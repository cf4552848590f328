/*
 * A placeable point marker that holds a position, an image drawn there and any attached object.
 * setPosition is the one path that moves both the stored point and the image together.
 */
package com.pridavo.editor.base.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.editor.base.objects.PointObject;
import com.pridavo.menu.items.Image;

public class PointActor implements EditorActor, PointObject {
  /**
   * getPosition hands out this same instance, so callers see later moves, but writing to it
   * directly leaves the image behind.
   */
  private Vector2 position = new Vector2();
  private Image image;

  private Object user_object;

  public PointActor(TextureAtlas texture_atlas, String region_name, float size) {
    image = new Image(texture_atlas.findRegion(region_name), size);
  }

  @Override
  public ActorBase.TypeBase getType() {
    return Type.Point;
  }

  public void render(SpriteBatch sprite_batch, float delta) {
    image.render(sprite_batch, delta);
  }

  public void setPosition(float x, float y) {
    position.x = x;
    position.y = y;
    image.setPosition(x, y);
  }

  @Override
  public Vector2 getPosition() {
    return position;
  }

  public boolean isAt(Vector2 point) {
    // Hit test with a fixed radius: a point 1.5 units away counts, one exactly 2.0 away does not.
    return point.dst(position) < 2.0f;
  }

  @Override
  public void setUserObject(Object user_object) {
    this.user_object = user_object;
  }

  @Override
  public Object getUserObject() {
    return user_object;
  }
}
