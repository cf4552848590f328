/*
 * Draws a text string with its own copy of the font inside a box of fixed width. The box's left
 * edge is worked out ahead of time from the position and alignment, and setPosition, setAlignment
 * and setMaxWidth all recompute it. render adds the scaled offset, applies the item alpha to the
 * font colour only for that draw, and wraps the text at the box width. Rotation and background
 * colour are ignored.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.pridavo.game.AssetRepository;

public abstract class Label extends Item {

   /**
    * The font data scale is the item scale times this value, so scale 1 gives 0.03 and scale 2
    * gives 0.06.
    */
   protected static final float MAGIC_FONT_SCALE = 0.03f;
   protected BitmapFont font;
   protected String text;

   protected int alignment = Align.center;
   protected float aligned_x;
   
   private static final float DEFAULT_MAX_WIDTH = 20;
   private float max_width = DEFAULT_MAX_WIDTH;
   /**
    * This is set from max_width when the object is created, so it must stay declared after
    * max_width; the default is 10.
    */
   private float max_width_half = max_width / 2;

   public Label(AssetRepository repository, String text) {
      super(2);   // Set any random initial size.
      this.text = text;
      this.font = repository.getFontCopy();
      setScale(1);
      setForegroundColor(1, 1, .9f, 1);
      // This runs after the field initialisers, so the default center alignment gives aligned_x of
      // -10.
      setPosition(0, 0);
   }

   @Override
   public void render(SpriteBatch sprite_batch, float delta) {
      super.render(sprite_batch, delta);
      float x = aligned_x + position_offset.x * scale;
      float y = position.y + position_offset.y * scale + font.getCapHeight() / 1.5f;
      Color color = font.getColor();
      // The font colour is used by every draw, so the alpha is scaled only for this draw and
      // restored afterwards.
      float orig_alpha = color.a;
      color.a *= alpha;
      font.setColor(color);
      font.draw(sprite_batch, text, x, y, max_width, alignment, true);
      color.a = orig_alpha;
      font.setColor(color);
   }

   @Override
   public void setPosition(float x, float y) {
      position.set(x, y);
      switch (alignment) {
         // Any alignment other than these three leaves aligned_x unchanged.
         case Align.center:
            aligned_x = position.x - max_width_half;
            break;
         case Align.right:
            aligned_x = position.x - max_width;
            break;
         case Align.left:
            aligned_x = position.x;
            break;
      }
   }

   @Override
   public void setRotation(float rotation) {
      // Nope.
   }

   @Override
   public void setScale(float scale) {
      super.setScale(scale);
      font.getData().setScale(scale * MAGIC_FONT_SCALE);
   }

   @Override
   public void setForegroundColor(float r, float g, float b, float a) {
      font.setColor(r, g, b, a);
   }

   @Override
   public void setBackgroundColor(float r, float g, float b, float a) {
      // Nope.
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setAlignment(int alignemnt) {
      this.alignment = alignemnt;
      setPosition(position.x, position.y);
   }

   public void setMaxWidth(float width) {
      max_width = width;
      max_width_half = max_width / 2;
      setPosition(position.x, position.y);
   }

   @Override
   public float getWidth() {
      return max_width;
   }

   @Override
   public float getHeight() {
      return font.getCapHeight();
   }

}
