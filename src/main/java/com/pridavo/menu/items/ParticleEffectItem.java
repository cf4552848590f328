/*
 * Places a particle effect at the item position plus the scaled offset, then updates and draws it
 * each frame; start and stop pass through to the effect.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ParticleEffectItem extends Item {

   private ParticleEffect particle_effect;

   public ParticleEffectItem(ParticleEffect particle_effect) {
      // Size 0 gives a hit radius of 1 and matches the zero width and height.
      super(0);
      this.particle_effect = particle_effect;
   }

   @Override
   public void render(SpriteBatch sprite_batch, float delta) {
      float x = position.x + this.position_offset.x * scale;
      float y = position.y + this.position_offset.y * scale;
      particle_effect.setPosition(x, y);
      particle_effect.update(delta);
      particle_effect.draw(sprite_batch);
   }

   @Override
   public void setForegroundColor(float r, float g, float b, float a) {
      // Do nothing.
   }

   @Override
   public void setBackgroundColor(float r, float g, float b, float a) {
      // Do nothing.
   }

   @Override
   public float getWidth() {
      return 0;
   }

   @Override
   public float getHeight() {
      return 0;
   }
   
   public void start() {
      particle_effect.start();
   }
   
   public void stop() {
      // Nothing happens for an effect that is already complete. Otherwise the effect is allowed to
      // finish and is advanced one full second at once.
      if (!particle_effect.isComplete()) {
         particle_effect.allowCompletion();
         particle_effect.update(1);
      }
   }

}
