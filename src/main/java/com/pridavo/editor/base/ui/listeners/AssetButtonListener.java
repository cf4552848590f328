/*
 * Turns a scene2d click into a drawAsset call on the given tile layer; the layer and asset are
 * fixed at construction, so each button needs its own listener.
 */
package com.pridavo.editor.base.ui.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pridavo.editor.base.layers.TileLayer;

public class AssetButtonListener extends ClickListener {
	private TileLayer layer;
	private Object asset;
	
	public AssetButtonListener(TileLayer layer, Object asset) {
		this.layer = layer;
		this.asset = asset;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.layer.drawAsset(this.asset);
	}
}
