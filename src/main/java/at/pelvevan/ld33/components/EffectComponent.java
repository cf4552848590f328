/*
 * Component giving an entity an effect kind, defaulting to SHOCKWAVE; set returns this for
 * chaining.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class EffectComponent implements Component
{
	public static enum Type {EAT, HURT, SHOCKWAVE}

	public Type type = Type.SHOCKWAVE;

	public EffectComponent set(Type type)
	{
		this.type = type;
		return this;
	}
}
