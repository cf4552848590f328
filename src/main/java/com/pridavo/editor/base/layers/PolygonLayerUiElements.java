/*
 * Builds the sidebar UI for a PolygonLayer and mirrors the layer's state in it. init creates one
 * button per registered polygon type and point type in two sidebars that start hidden, creates the
 * two main draw buttons, and links UI and layer both ways. The layer then calls back on state and
 * type changes, and those callbacks switch sidebar visibility and button highlights. init must run
 * after the layer's types are registered and before the layer changes state, because the draw
 * buttons it creates are used by onLayerStateChanged.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.editor.base.actors.PointActor;
import com.pridavo.editor.base.ui.EditorUiStyle;
import com.pridavo.editor.base.ui.Sidebar;
import com.pridavo.editor.base.ui.SidebarButton;
import com.pridavo.editor.base.ui.listeners.PointButtonListener;
import com.pridavo.editor.base.ui.listeners.PolygonButtonListener;

public class PolygonLayerUiElements extends LayerUi {
	
	protected PolygonLayer layer;
	
	protected Array<SidebarButton> main_tool_buttons = new Array<>(3);
	/**
	 * Maps each registered type to its sidebar button so a type change can highlight the matching
	 * button.
	 */
	protected ObjectMap<Object, SidebarButton> type_to_polygon_button = new ObjectMap<>();
	protected ObjectMap<Object, SidebarButton> type_to_point_button = new ObjectMap<>();
	
	private EditorUiStyle style;
	private Sidebar polygons;
	private Sidebar points;
	private SidebarButton draw_polygon_button;
	private SidebarButton draw_point_button;

	public PolygonLayerUiElements(EditorUiStyle style) {
		this.style = style;
		
		polygons = new Sidebar(style);
		points = new Sidebar(style);

		addActor(polygons);
		addActor(points);
		
		polygons.setVisible(false);
		points.setVisible(false);
	}

	/**
	 * Sidebar items are cleared on each call but the type maps are not; registering the same type
	 * again replaces its map entry. Subclasses supply button images, and a null image falls back
	 * to a blank sprite.
	 */
	public void init(final PolygonLayer layer) {
		Array<Object> supported_polygons = layer.getSupportedPolygons();
		VerticalGroup items = polygons.getItems();
		items.clear();
		for(final Object supported_polygon : supported_polygons) {
			SidebarButton image = null;
			Sprite sprite;
			
			sprite = getButtonImageForPolygon(supported_polygon);
			if(sprite == null) sprite = style.createBlankSprite();
			
			image = new SidebarButton(sprite);
			image.addListener(new PolygonButtonListener(layer, supported_polygon));
			
			items.addActor(image);
			type_to_polygon_button.put(supported_polygon, image);
		}
		
		Array<Object> supported_points = layer.getSupportedPoints();
		items = points.getItems();
		items.clear();
		for(final Object supported_point : supported_points) {
			SidebarButton image = null;
			Sprite sprite;
			
			sprite = getButtonImageForPoint(supported_point);
			if(sprite == null) sprite = style.createBlankSprite();
			
			image = new SidebarButton(sprite);
			image.addListener(new PointButtonListener(layer, supported_point));
			
			items.addActor(image);
			type_to_point_button.put(supported_point, image);
		}

		createMainToolButtons(style);

		setLayer(layer);
		layer.setUI(this);
	}

	/**
	 * Both buttons pass a null type, so the layer enters its create state with no type until a
	 * sidebar button picks one.
	 */
	public void createMainToolButtons(EditorUiStyle style) {
		main_tool_buttons.clear();
		draw_polygon_button = style.createDrawPolygonButton();
		draw_polygon_button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				getLayer().drawPolygon(null);
			};
		});
		main_tool_buttons.add(draw_polygon_button);
		
		draw_point_button = style.createDrawPointButton();
		draw_point_button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				getLayer().drawPoint(null);
			};
		});
		main_tool_buttons.add(draw_point_button);
	}

	public PolygonLayer getLayer() {
		return layer;
	}
	
	public void setLayer(PolygonLayer layer) {
		this.layer = layer;
	}

	@Override
	public Array<SidebarButton> getMainButtons() {
		return main_tool_buttons;
	}
	
	/**
	 * Default returns no image, so init uses a blank sprite.
	 */
	protected Sprite getButtonImageForPoint(Object supported_point) {
		return null;
	}

	protected Sprite getButtonImageForPolygon(Object supported_polygon) {
		return null;
	}

	/**
	 * Only the two create states change sidebar visibility. Any other state just deselects both
	 * draw buttons and leaves the last sidebar shown.
	 */
	public void onLayerStateChanged(PolygonLayer.State state) {
		switch(state) {
			case CREATE_POINT:
				points.setVisible(true);
				polygons.setVisible(false);
				
				draw_polygon_button.setSelected(false);
				draw_point_button.setSelected(true);
				break;

			case CREATE_POLYGON:
				points.setVisible(false);
				polygons.setVisible(true);
				
				draw_polygon_button.setSelected(true);
				draw_point_button.setSelected(false);
				break;

			default:
				draw_polygon_button.setSelected(false);
				draw_point_button.setSelected(false);
				break;
		}
	}

	/**
	 * Deselects all buttons first, so a null type leaves none highlighted. A non-null type must be
	 * one registered before init.
	 */
	public void onCurrentPolygonChanged(Object polygon) {
		for(SidebarButton button : type_to_polygon_button.values()) button.setSelected(false);
		if(polygon == null) return;

		type_to_polygon_button.get(polygon).setSelected(true);
	}
	
	public void onCurrentPointChanged(Object point) {
		for(SidebarButton button : type_to_point_button.values()) button.setSelected(false);
		if(point == null) return;

		type_to_point_button.get(point).setSelected(true);
	}

	/**
	 * Empty hook that subclasses can override to show details of the point grabbed on touch down,
	 * or to react to null when none was hit.
	 */
	public void onActivePointChanged(PointActor active_point) {
		
	}
}
