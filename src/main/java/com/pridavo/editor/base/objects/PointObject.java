/*
 * A positioned object that can carry an arbitrary user object.
 */
package com.pridavo.editor.base.objects;

import com.badlogic.gdx.math.Vector2;

public interface PointObject {
	public Vector2 getPosition();
	public void setUserObject(Object user_object);
	public Object getUserObject();
}
