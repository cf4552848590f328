/*
 * Component that attaches a collision Body to an entity; set returns this for chaining.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;
import com.pridavo.collision.Body;

public class BodyComponent implements Component
{
	public Body body;

	public BodyComponent set(Body body)
	{
		this.body = body;
		return this;
	}
}
