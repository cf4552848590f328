/*
 * Builds properties from a class by reflection. Every field of primitive float type becomes a
 * FloatProperty named after the field, which reads and writes that field on the object that read
 * last bound.
 */
package com.pridavo.editor.base.properties;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class ReflectionProperties<T> extends Properties<T> {
	public ReflectionProperties(Class<T> clazz) {
		Field[] fields = ClassReflection.getFields(clazz);
		for(int i = 0; i < fields.length; i++) {
			// Boxed Float fields and fields of other types get no property.
			if(fields[i].getType() == float.class) {
				addFloatField(fields[i]);
			}
		}
	}

	private void addFloatField(Field field) {
		add(new FloatProperty(field.getName() , new FloatProperty.Adapter() {

			@Override
			public void write(float value) {
				try {
					field.set(getObject(), value);
				} catch (ReflectionException e) {
					e.printStackTrace();
				}
			}

			// Set through init right after construction, since the anonymous adapter has no
			// constructor.
			private Field field;

			@Override
			public float read() {
				try {
					return (Float)field.get(getObject());
				} catch (ReflectionException e) {
					// Reflection failures are printed; read then yields 0, and write leaves the
					// field unchanged.
					e.printStackTrace();
				}
				return 0;
			}
			
			public FloatProperty.Adapter init(Field field) {
				this.field = field;
				return this;
			}
		}.init(field)));
	}
}
