package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.gfx.Renderable;

/**
 * A renderable menu item with a position, position offset, size, scale, alpha and rotation.
 */
public abstract class Item implements Renderable {

   /**
    * Origin position; render and hit tests add position_offset scaled by scale on top of this.
    */
   protected Vector2 position = new Vector2();
   protected Vector2 position_offset = new Vector2();
   protected float alpha = 1;
   protected float scale = 1;
   protected float radius_is_at;
   protected float click_feedback;
   protected float size;
   protected float rotation;
   protected boolean visible = true;

   protected static final float IS_AT_RADIUS_INCREMENT = 1;

   protected Item(float size) {
      // Hit radius is half the size plus one unit of slack, so a size of 4 gives a radius of 3.
      // Later size changes do not update it.
      this.radius_is_at = size / 2 + IS_AT_RADIUS_INCREMENT;
      this.size = size;
   }

   @Override
   public void render(SpriteBatch sprite_batch, float delta) {
      // Click feedback decays linearly from 1 to 0 in about a sixth of a second and is clamped at
      // 0, so subclasses should call this to animate it.
      click_feedback = Math.max(0, click_feedback - delta * 6);
   }

   public void setPosition(float x, float y) {
      position.set(x, y);
   }

   public void setPosition(Vector2 p) {
      setPosition(p.x, p.y);
   }

   public Vector2 getPosition() {
      return position;
   }

   public float getX() {
      return position.x;
   }

   public float getY() {
      return position.y;
   }

   /**
    * Offset position with respect to the 'origin' position. This affects the rendered position and
    * the collision detection.
    */
   public void setPositionOffset(float x, float y) {
      position_offset.set(x, y);
   }

   /**
    * Offset position with respect to the 'origin' position. This affects the rendered position and
    * the collision detection.
    */
   public void setPositionOffset(Vector2 o) {
      setPositionOffset(o.x, o.y);
   }

   public float getOffsetX() {
      return position_offset.x;
   }

   public float getOffsetY() {
      return position_offset.y;
   }

   /**
    * Change item's rotation.
    */
   public void setRotation(float rotation) {
      this.rotation = rotation;
   }
   
   public float getRotation() {
      return rotation;
   }

   /**
    * Sets scale and alpha to the same value, e.g. to fade the item in or out.
    */
   public void setAlphaAndScale(float alpha) {
      setScale(alpha);
      setAlpha(alpha);
   }

   /**
    * Sets the size scaling of this item.
    */
   public void setScale(float scale) {
      this.scale = scale;
   }

   public float getScale() {
      return scale;
   }

   /**
    * Set alpha for this item's draw call.
    */
   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public float getAlpha() {
      return alpha;
   }

   public abstract void setForegroundColor(float r, float g, float b, float a);

   public abstract void setBackgroundColor(float r, float g, float b, float a);

   /**
    * Check collision and click.
    */
   public boolean isAtAndClick(Vector2 position) {
      if (!visible) return false;
      // Ignores position_offset and scale; use isAtWithOffsetAndClick for items drawn at an
      // offset.
      if (this.position.dst(position) > radius_is_at) {
         return false;
      }
      click();
      return true;
   }

   /**
    * Check collision and click taking into account the position offset set by {@link #setPositionOffset(float, float)}.
    */
   public boolean isAtWithOffsetAndClick(Vector2 position) {
      if (!visible) return false;
      // The offset is multiplied by scale here, matching how subclasses draw, so a scaled-down
      // item keeps hit-testing where it is drawn. The radius itself does not scale.
      if (position.dst(this.position.x + this.position_offset.x * scale, this.position.y + this.position_offset.y * scale) > radius_is_at) {
         return false;
      }
      click();
      return true;
   }

   /**
    * Set item click feedback animation.
    */
   public void click() {
      click_feedback = 1;
   }

   /**
    * Reset click feedback animation.
    */
   public void resetClickFeedback() {
      click_feedback = 0;
   }

   abstract public float getWidth();

   abstract public float getHeight();

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return visible;
   }

   /**
    * Override this if you want to do something whenever the item becomes visible.
    */
   public void onShown() { }
}
