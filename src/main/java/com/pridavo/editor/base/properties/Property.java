package com.pridavo.editor.base.properties;

/**
 * Named value of an edited object; read() refreshes the value from the object.
 */
public abstract class Property {
	/**
	 * Null until setName is called; no default is set here.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract void read();
}
