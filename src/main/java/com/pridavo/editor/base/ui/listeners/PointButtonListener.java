/*
 * Turns a scene2d click into a drawPoint call on the given polygon layer; the layer and point are
 * fixed at construction, so each button needs its own listener.
 */
package com.pridavo.editor.base.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pridavo.editor.base.layers.PolygonLayer;

public class PointButtonListener extends ClickListener {
	private PolygonLayer layer;
	private Object point;
	
	public PointButtonListener(PolygonLayer layer, Object point) {
		this.layer = layer;
		this.point = point;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.layer.drawPoint(this.point);
	}
}
