/*
 * Turns a scene2d click into a drawPolygon call on the given polygon layer; the layer and polygon
 * are fixed at construction, so each button needs its own listener.
 */
package com.pridavo.editor.base.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pridavo.editor.base.layers.PolygonLayer;

public class PolygonButtonListener extends ClickListener {
	private PolygonLayer layer;
	private Object polygon;
	
	public PolygonButtonListener(PolygonLayer layer, Object polygon) {
		this.layer = layer;
		this.polygon = polygon;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.layer.drawPolygon(this.polygon);
	}
}
