/*
 * A menu item that positions, updates and draws a progress sprite. It forwards rotation, scale,
 * colour, progress and flash settings to that sprite. Rotation and scale are also stored in the
 * item, so the scale enlarges the offset used in render.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.meshsprite.HorizontalLinearProgress;
import com.pridavo.meshsprite.ProgressBase;

public class ProgressItem extends Item {

   protected ProgressBase sprite;

   public ProgressItem(TextureAtlas.AtlasRegion atlas_region, float size) {
      super(size);
      sprite = new HorizontalLinearProgress(atlas_region, size);
      // Flash and update feedback start off here; call the setters to turn them on.
      sprite.setFlashScale(0);
      sprite.setUpdateFeedbackScale(0);
   }

   public ProgressItem(Texture texture, float size) {
      super(size);
      sprite = new HorizontalLinearProgress(texture, size);
      sprite.setFlashScale(0);
      sprite.setUpdateFeedbackScale(0);
   }

   public ProgressItem(ProgressBase sprite) {
      // A sprite passed in keeps its own flash and feedback settings. The item size is its larger
      // side, so a 4 by 1 sprite gives size 4 and a hit radius of 3.
      super(Math.max(sprite.getWidth(), sprite.getHeight()));
      this.sprite = sprite;
   }

   @Override
   public void render(SpriteBatch sprite_batch, float delta) {
      float x = position.x + this.position_offset.x * scale;
      float y = position.y + this.position_offset.y * scale;
      sprite.setPosition(x, y);
      sprite.update(delta);
      sprite.draw(sprite_batch, alpha);
   }

   @Override
   public void setRotation(float rotation) {
      // Rotation is pushed to the sprite here, when it is set, rather than on every render.
      super.setRotation(rotation);
      sprite.setRotation(rotation);
   }

   @Override
   public void setScale(float scale) {
      super.setScale(scale);
      sprite.setScale(scale);
   }

   @Override
   public void setForegroundColor(float r, float g, float b, float a) {
      sprite.setColor(r, g, b, a);
   }

   @Override
   public void setBackgroundColor(float r, float g, float b, float a) {
      // Do nothing.
   }

   public void setProgress(float progress) {
      sprite.setProgress(progress);
   }

   public float getProgress() {
      return sprite.getProgress();
   }

   public void setUpdateFeedbackScale(float scale) {
      sprite.setUpdateFeedbackScale(scale);
   }

   public void setFlashScale(float scale) {
      sprite.setFlashScale(scale);
   }

   public void setFlashSpeed(float speed) {
      sprite.setFlashSpeed(speed);
   }

   public void flash() {
      sprite.flash();
   }

   public boolean isFlashActive() {
      return sprite.isFlashActive();
   }

   public float getAdditionalScale() {
      return sprite.getAdditionalScale();
   }

   public void setSize(float size) {
      // This resizes only the sprite; the item's size and hit radius stay as set at construction.
      sprite.setSize(size);
   }

   @Override
   public float getWidth() {
      return sprite.getWidth();
   }

   @Override
   public float getHeight() {
      return sprite.getHeight();
   }
   
}
