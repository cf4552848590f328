package com.pridavo.editor.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.pridavo.editor.base.layers.Layer;
import com.pridavo.editor.base.ui.EditorUiStyle;
import com.pridavo.editor.base.ui.LayerSelection;
import com.pridavo.editor.base.ui.ToolBar;
import com.pridavo.editor.base.ui.TopBar;

public class EditorUI extends Stage {
	private Editor editor;
	
	private EditorUiStyle style;
	private Layer active_layer;
	
	private LayerSelection layer_selection;
	private ChangeListener layer_listener;
	private ToolBar toolbar;
	private TopBar top_bar;
	
	public EditorUI(EditorUiStyle style, Viewport viewport, Batch batch) {
		super(viewport, batch);
		
		this.style = style;
		
		layer_selection = new LayerSelection(style, "Layers");
		// Hidden until toggleLayerSelection is called.
		layer_selection.setVisible(false);
		layer_selection.setPosition(20, 100);
		
		toolbar = new ToolBar(style, this);
		
		addActor(layer_selection);
		addActor(toolbar);
	}
	
	public void setEditor(Editor editor) {
		this.editor = editor;
	}
	
	public void setActiveLayer(Layer layer) {
		active_layer = layer;
		// Swaps the toolbar buttons for the tools of the newly active layer.
		toolbar.setLayerTools(layer.getMainButtons());
		layer_selection.setLayer(active_layer);
	}
	
	public void updateLayers(Array<Layer> layers) {
		// The list shows the newest layer on top; a copy is reversed, so the editor's selectable
		// layer list keeps its order on every call.
		layers = new Array<Layer>(layers);
		layers.reverse();
		layer_selection.init(layers);
		layer_selection.pack();
		// The listener of an earlier call is removed, so each selection change calls
		// setActiveLayer once.
		if (layer_listener != null) layer_selection.removeListener(layer_listener);
		layer_selection.addListener(layer_listener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				editor.setActiveLayer(layer_selection.getSelectedLayer());
				// The list took the keyboard focus on the touch; handing it back lets keys such as
				// ESC reach the editor again.
				setKeyboardFocus(null);
			}
			
		});
	}
	
	public void toggleLayerSelection() {
		// Brought to the front so it is drawn over actors added after it.
		layer_selection.toFront();
		layer_selection.setVisible(!layer_selection.isVisible());
	}
	
	public EditorUiStyle getStyle() {
		return style;
	}
	
	public void addExtraButtons(Array<Actor> actors) {
		// The top bar is created on first use, as it needs the editor, which must have been set by
		// then.
		if (top_bar == null) {
			top_bar = new TopBar(style, editor, this);
			addActor(top_bar);
		}
		
		top_bar.setButtons(actors);
	}
	
}
