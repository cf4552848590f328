/*
 * Turns a scene2d click into a drawTile call on the given tile layer; the layer and tile are fixed
 * at construction, so each button needs its own listener.
 */
package com.pridavo.editor.base.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pridavo.editor.base.layers.TileLayer;

public class TileButtonListener extends ClickListener {
	private TileLayer layer;
	private Object tile;
	
	public TileButtonListener(TileLayer layer, Object tile) {
		this.layer = layer;
		this.tile = tile;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.layer.drawTile(this.tile);
	}
}
