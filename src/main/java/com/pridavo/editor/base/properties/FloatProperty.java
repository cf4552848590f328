/*
 * Float value bound to an external source through an Adapter, optionally clamped to a range.
 * setValue writes through the adapter only when asked, and read pulls the source value in without
 * writing it back.
 */
package com.pridavo.editor.base.properties;

import com.badlogic.gdx.math.MathUtils;

public class FloatProperty extends Property {
	private Adapter adapter;
	private float value;
	private float upper_limit;
	private float lower_limit;
	private float step_size;
	private boolean limited = false;
	
	public FloatProperty() {
	}
	
	public FloatProperty(Adapter adapter) {
		this.adapter = adapter;
	}

	public FloatProperty(String name, Adapter adapter) {
		setName(name);
		this.adapter = adapter;
	}

	public FloatProperty(String name, float lower_limit, float upper_limit, float step_size, Adapter adapter) {
		this.setName(name);
		this.setLimits(lower_limit, upper_limit, step_size);
		this.adapter = adapter;
	}

	public FloatProperty(float lower_limit, float upper_limit,float step_size, Adapter adapter) {
		this.setLimits(lower_limit, upper_limit, step_size);
		this.adapter = adapter;
	}
	
	public float getValue() {
		return value;
	}

	public boolean setValue(float value, boolean convert) {
		if(limited) {
			// With limits 0 to 10, setValue(12) stores 10 and, if convert is set, writes 10.
			this.value = MathUtils.clamp(value, lower_limit, upper_limit);
		} else {
			this.value = value;
		}
		// A false convert keeps reads and limit changes from writing to the source.
		if(convert) {
			adapter.write(this.value);
		}
		// Always reports success, even when the value was clamped.
		return true;
	}

	public boolean setValue(float value) {
		return setValue(value, true);
	}
	
	public void setLimits(float lower_limit, float upper_limit, float step_size) {
		this.lower_limit = lower_limit;
		this.upper_limit = upper_limit;
		// step_size is only stored here; clamping ignores it.
		this.step_size = step_size;
		this.limited = true;
		// Re-clamps the current value to the new range without writing it out.
		setValue(this.value, false);
	}
	
	public float getUpperLimit() {
		return upper_limit;
	}
	
	public float getLowerLimit() {
		return lower_limit;
	}
	
	public boolean isLimited() {
		return limited;
	}

	@Override
	public void read() {
		setValue(adapter.read(), false);
	}
	
	@Override
	public String toString() {
		return getName()+": "+value;
	}
	
	/**
	 * Bridges the property to the value it edits.
	 */
	public static abstract class Adapter {
		public abstract void write(float value);
		public abstract float read();
	}

	public float getStepSize() {
		return step_size; 
	}

}
