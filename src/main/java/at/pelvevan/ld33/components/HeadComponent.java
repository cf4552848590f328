/*
 * Poolable head component: a type, an initial flag, and cooldown and happiness, each with a base
 * value.
 */
package at.pelvevan.ld33.components;

import at.pelvevan.ld33.game.core.HeadType;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

public class HeadComponent implements Component, Poolable
{
	public HeadType type = HeadType.DEFAULT;
	public boolean initial = false;

	public float base_cooldown = 1.5f;
	public float cooldown = 1.5f;

	public float base_happiness = 30f;
	public float happiness = 30f;

	public HeadComponent set(HeadType type, boolean initial)
	{
		this.type = type;
		this.initial = initial;
		return this;
	}

	@Override
	public void reset() {
		// Reset restores only the current values; type and initial stay until set is called.
		this.cooldown = base_cooldown;
		this.happiness = base_happiness;
	}
}
