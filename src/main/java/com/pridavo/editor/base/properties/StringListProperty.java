/*
 * Property choosing a value of type T from a fixed options array. setValue stores the value and
 * writes it through the adapter at once, while read loads from the adapter without writing.
 */
package com.pridavo.editor.base.properties;

public class StringListProperty<T> extends Property {
	private T[] options;
	private Adapter<T> adapter;
	private T value;

	public static abstract class Adapter<T> {
		public abstract void write(T value);
		public abstract T read();
	}

	public StringListProperty(String name, T[] options, Adapter<T> adapter) {
		this.setName(name);
		this.options = options;
		this.adapter = adapter;
	}
	
	public void setValue(T value) {
		this.value = value;
		adapter.write(value);
	}
	
	public T getValue() {
		return value;
	}

	public T[] getOptions() {
		return options;
	}

	@Override
	public void read() {
		this.value = adapter.read();
	}

}
