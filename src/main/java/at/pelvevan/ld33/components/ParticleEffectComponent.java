/*
 * Component requesting a particle effect by id at position x, y; set fills all three fields and
 * returns this for chaining.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;
import com.pridavo.game.AssetRepository.ParticleEffectIdBase;

public class ParticleEffectComponent implements Component
{
	public ParticleEffectIdBase id;
	public float x;
	public float y;

	public ParticleEffectComponent set(ParticleEffectIdBase id, float x, float y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		return this;
	}
}
