/*
 * Pairs an edited object with its world position and the scene actor that shows it; getPosition
 * returns the stored vector itself, which callers mutate.
 */
package com.pridavo.editor.base.layers.point;

import com.badlogic.gdx.math.Vector2;

public class PointSelector <T>{
	private Vector2 position = new Vector2();
	private PointActor scene_actor;
	private T object;
	
	public Vector2 getPosition() {
		return position;
	}
	
	public void setObject(T object) {
		this.object = object;
	}
	
	public T getObject() {
		return object;
	}

	public PointActor getSceneActor() {
		return scene_actor;
	}

	public void setSceneActor(PointActor scene_actor) {
		this.scene_actor = scene_actor;
	}

}
