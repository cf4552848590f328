/*
 * Draws particles that spiral from the rim of a circle toward its centre, using one shared sprite
 * drawn at each particle's place. The state is a flat array of angle and progress pairs that
 * render advances, and a particle is respawned at the rim once it nears the centre.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.FloatArray;

public class Whirlwind extends Item {

   private float radius;
   private Sprite sprite;
   private FloatArray data = new FloatArray(NUM_PARTICLES * 2);

   private static final int NUM_PARTICLES = 50;

   public Whirlwind(TextureAtlas.AtlasRegion atlas_region, float size, float sprite_size) {
      super(size);
      radius = size / 2;
      sprite = new Sprite(atlas_region);
      float sprite_width = sprite_size;
      float sprite_height = sprite_size;
      float aspect_ratio = sprite.getWidth() / sprite.getHeight();
      // Fits the sprite into a sprite_size square while keeping its aspect ratio, so a 64x32
      // region with size 1 becomes 1 by 0.5.
      if (aspect_ratio >= 1f) {
         sprite_height /= aspect_ratio;
      } else {
         sprite_width *= aspect_ratio;
      }
      sprite.setSize(sprite_width, sprite_height);
      sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
      for (int idx = 0; idx < NUM_PARTICLES; ++idx) {
         // Data is in pairs of: angle, progress towards the center
         data.add(MathUtils.random(0f, 10f));
         data.add(MathUtils.random(0f, 1f));
      }
   }

   @Override
   public void setForegroundColor(float r, float g, float b, float a) {
      sprite.setColor(r, g, b, a);
   }

   @Override
   public void setBackgroundColor(float r, float g, float b, float a) {
      // Not needed here.
   }

   @Override
   public void render(SpriteBatch sprite_batch, float delta) {
      super.render(sprite_batch, delta);
      float x = position.x + this.position_offset.x * scale;
      float y = position.y + this.position_offset.y * scale;
      for (int idx = 0; idx < NUM_PARTICLES; ++idx) {
         float p = data.get(idx * 2 + 0);
         float d = data.get(idx * 2 + 1);
         // Progress grows by 0.2 per second, so a particle starting at 0 reaches the 0.85 reset in
         // 4.25 seconds; a particle that resets is not drawn that frame.
         d += delta * 0.2f;
         if (d >= 0.85f) {
            data.set(idx * 2 + 0, MathUtils.random(0f, 10f));
            data.set(idx * 2 + 1, 0);
         } else {
            // The angular speed is 4*d*d radians per second, so inner particles whirl faster.
            p += delta * d * d * 4;
            data.set(idx * 2 + 0, p);
            data.set(idx * 2 + 1, d);

            float r = (1 - d) * radius;
            float px = x + MathUtils.sin(p) * r;
            // Angle 0 is straight below the centre, so radius 5, d 0.5 and p 0 give (x, y - 2.5).
            float py = y - MathUtils.cos(p) * r;

            sprite.setPosition(px - sprite.getOriginX(), py - sprite.getOriginY());
            // Alpha ramps in over the first 0.1 of progress and is at half strength at d 0.05.
            sprite.draw(sprite_batch, alpha * Math.min(1f, d * 10f));
         }
      }
   }

   @Override
   public void setScale(float scale) {
      super.setScale(scale);
      sprite.setScale(scale);
   }

   @Override
   public float getWidth() {
      return size;
   }

   @Override
   public float getHeight() {
      return size;
   }

}
