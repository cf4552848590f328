/*
 * Component that is itself a Vector2, holding an entity's position in x and y.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

public class PositionComponent extends Vector2 implements Component {
	private static final long serialVersionUID = 1780689132354529127L;
}
