/*
 * Component that is itself a Vector2, so its x and y hold a target point.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

public class MoveToComponent extends Vector2 implements Component {
	private static final long serialVersionUID = 7346456101383622242L;
}
