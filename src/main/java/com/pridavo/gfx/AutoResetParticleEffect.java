package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * A simple extension of ParticleEffect that calls reset before starting it.
 */
public class AutoResetParticleEffect extends ParticleEffect
{

	/**
	 * Clones a particle effect.
	 * @param particle_effect The particle effect to clone.
	 */
	public AutoResetParticleEffect(ParticleEffect particle_effect)
	{
		super(particle_effect);
		return;
	}
	
	@Override
	public void start() {
		// reset() before super.start(), so each start begins from a fresh state instead of
		// carrying over earlier particles.
		this.reset();
		super.start();
		return;
	}
}
