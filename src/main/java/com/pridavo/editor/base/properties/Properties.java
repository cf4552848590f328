/*
 * Group of properties editing one object: read binds the object and then has each property load
 * its value.
 */
package com.pridavo.editor.base.properties;

import com.badlogic.gdx.utils.Array;

public class Properties<T> {
	private Array<Property> properties = new Array<Property>();
	private T object;
			
	protected void add(Property property) {
		properties.add(property);
	}

	public T getObject() {
		return object;
	}

	public void read(T object) {
		// The object must be set before the loop, because adapters such as those in
		// ReflectionProperties read through getObject().
		this.object = object;
		for(Property property: properties) {
			property.read();
		}
	}
	
	public String toString() {
		return properties.toString();
	}
	
	public Array<Property> getProperties() {
		return properties;
	}	
	
	public String getTitle() {
		// Needs read to have bound an object first.
		return this.object.toString();
	}
}
