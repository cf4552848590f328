/*
 * Builds and updates the sidebar UI for a TileLayer. Its two sidebars start hidden, and init fills
 * them with one button per tile or asset type that the layer supports. Each button is recorded in
 * a type-to-button map so the layer's callbacks can move the selection highlight. Init also
 * creates three main tool buttons that switch the layer's state, and it attaches this UI to the
 * layer. Types must be registered on the layer before init, and init must run before the layer
 * changes state or current type, because those callbacks use the buttons and maps built here.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.editor.base.ui.EditorUiStyle;
import com.pridavo.editor.base.ui.Sidebar;
import com.pridavo.editor.base.ui.SidebarButton;
import com.pridavo.editor.base.ui.listeners.AssetButtonListener;
import com.pridavo.editor.base.ui.listeners.TileButtonListener;

public class TileLayerUiElements extends LayerUi {
	private Sidebar tiles, assets;
	private EditorUiStyle style;
	/**
	 * The capacity of 3 matches the draw-tile, draw-asset and delete-asset buttons added in
	 * createMainToolButtons.
	 */
	protected Array<SidebarButton> main_tool_buttons = new Array<SidebarButton>(3);
	private TileLayer layer;
	private SidebarButton draw_tile_button;
	private SidebarButton draw_asset_button;
	private SidebarButton delete_asset_button;
	/**
	 * onCurrentTileChanged looks up keys here, so every type later passed to setCurrentTile must
	 * have been supported by the layer when init ran.
	 */
	protected ObjectMap<Object, SidebarButton> type_to_tile_button = new ObjectMap<Object, SidebarButton>();
	protected ObjectMap<Object, SidebarButton> type_to_asset_button = new ObjectMap<Object, SidebarButton>();

	public TileLayerUiElements(EditorUiStyle style) {
		super();
		this.style = style;
		tiles = new Sidebar(style);
		assets = new Sidebar(style);
		// Neither sidebar is shown until onLayerStateChanged enters a drawing or deleting state.
		assets.setVisible(false);
		tiles.setVisible(false);
		this.addActor(tiles);
		this.addActor(assets);
	}

	/**
	 * Types registered on the layer after this call get no button until init runs again.
	 */
	public void init(TileLayer layer) {
		Array<Object> supported_tiles = layer.getSupportedTiles();
		VerticalGroup items = tiles.getItems();
		// The sidebar is cleared so init can run again; the type-to-button maps are not cleared,
		// so types no longer supported keep their old entries.
		items.clear();
		for (Object o : supported_tiles) {
			Sprite sprite = getButtonImageForTile(o);
			if (sprite == null) {
				sprite = style.createBlankSprite();
			}
			SidebarButton image = new SidebarButton(sprite);
			image.addListener(new TileButtonListener(layer, o));
			items.addActor(image);
			type_to_tile_button.put(o, image);

		}

		Array<Object> supported_assets = layer.getSupportedAssets();
		items = assets.getItems();
		items.clear();
		for (Object o : supported_assets) {
			Sprite sprite = getButtonImageForAsset(o);
			if (sprite == null) {
				sprite = style.createBlankSprite();
			}
			SidebarButton image = new SidebarButton(sprite);
			image.addListener(new AssetButtonListener(layer, o));
			items.addActor(image);
			type_to_asset_button.put(o, image);
		}

		// The click listeners call getLayer() only when clicked, so the layer set here is the one
		// they act on.
		setLayer(layer);
		// The layer casts this to TileLayerUiElements and sends its state and current-type changes
		// here.
		layer.setUI(this);
		createMainToolButtons();
	}

	private void createMainToolButtons() {
		// Clearing first stops a repeated init from adding a second set of tool buttons.
		main_tool_buttons.clear();
		draw_tile_button = style.createDrawTilesButton();
		draw_tile_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getLayer().drawTile(null);
			}
		});
		main_tool_buttons.add(draw_tile_button);

		draw_asset_button = style.createDrawAssetsButton();
		draw_asset_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getLayer().drawAsset(null);
			}
		});
		main_tool_buttons.add(draw_asset_button);

		delete_asset_button = style.createDeleteAssetsButton();
		delete_asset_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getLayer().deleteAssets();
			}
		});
		main_tool_buttons.add(delete_asset_button);
	}

	public void setLayer(TileLayer layer) {
		this.layer = layer;
	}

	public TileLayer getLayer() {
		return layer;
	}

	@Override
	public Array<SidebarButton> getMainButtons() {
		return main_tool_buttons;
	}

	/**
	 * DELETE_ASSETS shows the asset sidebar, just as DRAW_ASSET does. IDLE leaves the button
	 * selection and sidebar visibility as they were.
	 */
	public void onLayerStateChanged(TileLayer.State state) {
		switch (state) {
			case DRAW_ASSET:
				draw_tile_button.setSelected(false);
				draw_asset_button.setSelected(true);
				delete_asset_button.setSelected(false);
				assets.setVisible(true);
				tiles.setVisible(false);
			break;
			case DELETE_ASSETS:
				draw_tile_button.setSelected(false);
				draw_asset_button.setSelected(false);
				delete_asset_button.setSelected(true);
				assets.setVisible(true);
				tiles.setVisible(false);
			break;
			case DRAW_TILE:
				draw_tile_button.setSelected(true);
				draw_asset_button.setSelected(false);
				delete_asset_button.setSelected(false);
				assets.setVisible(false);
				tiles.setVisible(true);
			break;
			case IDLE:
			break;
		}
	}

	public void onCurrentTileChanged(Object current_tile_type) {
		// Every button is deselected first, so only one stays highlighted. For example, moving
		// from type A to type B clears A and then selects B.
		for (SidebarButton b : type_to_tile_button.values()) {
			b.setSelected(false);
		}
		// If the type was never put in the map, get returns null here.
		type_to_tile_button.get(current_tile_type).setSelected(true);
	}

	public void onCurrentAssetChanged(Object current_asset_type) {
		for (SidebarButton b : type_to_asset_button.values()) {
			b.setSelected(false);
		}
		type_to_asset_button.get(current_asset_type).setSelected(true);
	}

	/**
	 * Returns the button image for the corresponding type, or null for a blank sprite.
	 */
	protected Sprite getButtonImageForTile(Object type) {
		return null;
	}

	/**
	 * Returns the button image for the corresponding type, or null for a blank sprite.
	 */
	protected Sprite getButtonImageForAsset(Object type) {
		return null;
	}
}
