/*
 * Component holding a single head counter for an entity.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class HydraComponent implements Component
{
	public int head_count;
}
