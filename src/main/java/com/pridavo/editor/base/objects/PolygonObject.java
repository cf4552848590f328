/*
 * A shape given by hull vertices that can carry a user object.
 */
package com.pridavo.editor.base.objects;

import com.badlogic.gdx.math.Vector2;

public interface PolygonObject {
	public void setUserObject(Object user_object);
	public Object getUserObject();
	
	public Vector2[] getHull();
}
