package com.pridavo.editor.base.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.EditorCamera;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * A layer that enables tile drawing and asset drawing/deleting. Use the
 * {@link #resetWithSize(int, int, float)} method to reset the components of the layer.
 */
public class TileLayer extends Layer {
	/**
	 * Input modes of the layer; touchDownAt, panTo and keyDown dispatch on the current one, and
	 * setState reports every change to the UI elements.
	 */
	public enum State {
		IDLE,
		DRAW_TILE,
		DELETE_ASSETS,
		DRAW_ASSET,
	}

	/**
	 * Starts IDLE, so touches and pans are ignored until a drawing or deleting mode is chosen.
	 */
	private State current_state = State.IDLE;
	/**
	 * The camera used to render the grid.
	 */
	protected EditorCamera camera;
	/**
	 * Cell Storage for Tile Types.
	 */
	protected Object[][] tiles;
	/**
	 * Cell Storage for Asset Types.
	 */
	protected Object[][] assets;
	/**
	 * The number of cells on the x-axis. At least 1.
	 */
	protected int width;
	/**
	 * The number of cells on the y-axis. At least 1.
	 */
	protected int height;
	/**
	 * The size of a square of tile/asset
	 */
	protected float cell_size;
	private ShapeRenderer shape_renderer = new ShapeRenderer();
	private Vector2 position_helper = new Vector2();
	private TileLayerUiElements ui_elements;
	private Array<Object> supported_tiles = new Array<Object>();
	private Object current_tile_type;
	private Array<Object> supported_assets = new Array<Object>();
	private Object current_asset_type;

	/**
	 * Creates a new {@link TileLayer}.
	 * @param camera The camera to be used to render outlines and other gui elements
	 */
	public TileLayer(EditorCamera camera) {
		this.camera = camera;
	}

	/**
	 * Resets the storage data to the dimensions specified.
	 * @param width The number of cells on the x-axis. At least 1.
	 * @param height The number of cells on the y-axis. At least 1.
	 * @param cell_size The size of a cell.
	 */
	public void resetWithSize(int width, int height, float cell_size) {
		this.width = width;
		this.height = height;
		this.cell_size = cell_size;
		// Both grids are reallocated empty, so all tiles and assets placed before are dropped
		// without any delete callbacks. Indexing is [x][y].
		tiles = new Object[width][height];
		assets = new Object[width][height];
	}

	/**
	 * Sets the tile of the specified Cell to the specified type.
	 * @param type The new type for this cell.
	 * @param x The X-Coordinate of this cell.
	 * @param y The Y-Coordinate of this cell.
	 */
	public void loadTileType(Object type, int x, int y) {
		// Stores directly with no callback, unlike setTileType, so loading saved data does not
		// fire change events.
		tiles[x][y] = type;
	}

	/**
	 * Sets the asset of the specified Cell to the specified type.
	 * @param type The new type for this cell.
	 * @param x The X-Coordinate of this cell.
	 * @param y The Y-Coordinate of this cell.
	 */
	public void loadAssetType(Object type, int x, int y) {
		assets[x][y] = type;
	}

	/**
	 * Sets the tile at the specified cell to the specified type.
	 * @param type The new type for this tile/cell.
	 * @param x The x-coordinate of the cell/tile.
	 * @param y The y-coordinate of the cell/tile.
	 */
	public void setTileType(Object type, int x, int y) {
		// A null type is ignored, so a null current tile makes touching a harmless no-op; use
		// deleteAssetAt to clear cells.
		if (type == null) {
			return;
		}
		// Compared by identity, not equals, so repainting a cell with the same type fires no
		// callback, which matters while dragging.
		if (tiles[x][y] != type) {
			tiles[x][y] = type;
			// trigger user responses.
			onTileTypeChanged(tiles[x][y], x, y);
		}
	};

	/**
	 * Sets the asset at the specified cell to the specified type.
	 * @param type The new type for this asset.
	 * @param x The x-coordinate of the cell/tile.
	 * @param y The y-coordinate of the cell/tile.
	 */
	public void setAssetType(Object type, int x, int y) {
		if (type == null) {
			return;
		}
		if (assets[x][y] != type) {
			// The old asset is removed first so onAssetDeleted fires before onAssetTypeChanged.
			// This also runs when the cell is already empty.
			deleteAssetAt(x, y);
			assets[x][y] = type;
			// trigger user responses.
			onAssetTypeChanged(assets[x][y], x, y);
		}
	};

	/**
	 * onAssetDeleted runs before the cell is cleared, so an override can still read the old asset
	 * at assets[x][y]. It fires even on an empty cell.
	 */
	public void deleteAssetAt(int x, int y) {
		// trigger user responses.
		onAssetDeleted(x, y);
		assets[x][y] = null;
	};

	@Override
	public void render(GraphicsControl2d graphics_control, float delta) {
		onRender(graphics_control, delta);
		// The grid is drawn after onRender so the outlines lie on top of the layer content.
		if (show_outlines) {
			renderGrid();
		}
	};

	/**
	 * Adds the members of the array to the list of tiles supported by this layer.
	 * @param types The types of tiles that is supported by this layer.
	 */
	public void registerTileTypes(Object[] types) {
		// Duplicates are not filtered. The order here sets both the number key index and the
		// sidebar button order.
		supported_tiles.addAll(types);
	}

	/**
	 * Adds the members of the array to the list of assets supported by this layer.
	 * @param types The types of assets that is supported by this layer.
	 */
	public void registerAssetTypes(Object[] types) {
		supported_assets.addAll(types);
	}

	/**
	 * Gives the implementing class a chance to respond to the tile type changing event.
	 * @param type The new type of the tile/cell
	 * @param x The X coordinate of this tile.
	 * @param y The Y coordinate of this tile.
	 */
	protected void onTileTypeChanged(Object type, int x, int y) {
	};

	/**
	 * Gives the implementing class a chance to respond to the asset type changing event.
	 * @param type The new type of the asset.
	 * @param x The X coordinate of this asset.
	 * @param y The Y coordinate of this asset.
	 */
	protected void onAssetTypeChanged(Object type, int x, int y) {
	};

	/**
	 * Gives the implementing class a chance to respond to the asset deletion event.
	 * @param x The X coordinate of this tile.
	 * @param y The Y coordinate of this tile.
	 */
	protected void onAssetDeleted(int x, int y) {
	};

	/**
	 * Renders this layer
	 * @param graphics_control An utility to draw objects
	 * @param delta The amount of time elapsed
	 */
	protected void onRender(GraphicsControl2d graphics_control, float delta) {
	}

	private void renderGrid() {
		// Blending is enabled so the 0.4 alpha lines are translucent, and it is disabled again
		// afterwards.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		shape_renderer.setProjectionMatrix(camera.getCombinedMatrix());
		shape_renderer.updateMatrices();
		shape_renderer.setColor(1f, 1f, 1f, .4f);
		shape_renderer.begin(ShapeType.Line);
		// Each rectangle is one cell high and spans the full width, so drawing every second row
		// also draws the edges of the rows between. For a height of 4, rows 0 and 2 give all five
		// horizontal lines.
		for (int i = 0; i < height; i += 2) {
			shape_renderer.rect(0, cell_size * i, cell_size * width, cell_size);
		}
		for (int i = 0; i < width; i += 2) {
			shape_renderer.rect(cell_size * i, 0, cell_size, cell_size * height);
		}
		shape_renderer.setColor(1, 1, 1, 1);
		// The opaque border is drawn over the translucent lines to mark the layer's outer bounds.
		shape_renderer.rect(0, 0, cell_size * width, cell_size * height);
		shape_renderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void setState(State state) {
		this.current_state = state;
		// ui_elements is set only through setUI, so changing the state before a UI is attached
		// throws a NullPointerException.
		ui_elements.onLayerStateChanged(state);
	}

	/**
	 * Returns all the registered tile types.
	 * @return All the registered tile types.
	 */
	public Array<Object> getSupportedTiles() {
		return supported_tiles;
	}

	/**
	 * Returns all the registered asset types.
	 * @return All the registered asset types.
	 */
	public Array<Object> getSupportedAssets() {
		return supported_assets;
	}

	/**
	 * Sets the current tile.
	 * @param type The tile type that will be set for all tile operations.
	 */
	public void setCurrentTile(Object type) {
		this.current_tile_type = type;
		// The type must be one that was registered before TileLayerUiElements.init, because the UI
		// looks it up in its button map.
		ui_elements.onCurrentTileChanged(type);
	}

	/**
	 * Sets the current asset.
	 * @param type The asset type that will be set for all asset operations.
	 */
	public void setCurrentAsset(Object type) {
		this.current_asset_type = type;
		ui_elements.onCurrentAssetChanged(type);
	}

	/**
	 * Switches to tile drawing and sets the current tile as well.
	 * @param type The new current tile, or null to keep the current one.
	 */
	public void drawTile(Object type) {
		if (type != null) {
			setCurrentTile(type);
		}
		setState(State.DRAW_TILE);
	}

	/**
	 * Switches to asset drawing and sets the current asset as well.
	 * @param type The new current asset, or null to keep the current one.
	 */
	public void drawAsset(Object type) {
		if (type != null) {
			setCurrentAsset(type);
		}
		setState(State.DRAW_ASSET);
	}

	public void deleteAssets() {
		setState(State.DELETE_ASSETS);
	}

	/**
	 * Positions outside the layer are clamped to the nearest edge cell. With cell_size 32, world x
	 * = -5 maps to cell 0 and x = 70 maps to cell 2. The returned vector is shared and overwritten
	 * by the next call, so copy it if you need to keep it.
	 */
	public Vector2 toCellCoordinates(float world_x, float world_y) {
		position_helper.x = MathUtils.clamp(MathUtils.floor(world_x / cell_size), 0, width - 1);
		position_helper.y = MathUtils.clamp(MathUtils.floor(world_y / cell_size), 0, height - 1);
		return position_helper;
	};

	@Override
	public boolean touchDownAt(Vector2 position) {
		Vector2 cell_position = toCellCoordinates(position.x, position.y);
		switch (current_state) {
			case DRAW_TILE:
				setTileType(current_tile_type, (int) cell_position.x, (int) cell_position.y);
				return true;
			case DELETE_ASSETS:
				deleteAssetAt((int) cell_position.x, (int) cell_position.y);
				return true;
			case DRAW_ASSET:
				setAssetType(current_asset_type, (int) cell_position.x, (int) cell_position.y);
				return true;
			case IDLE:
				return false;
		}
		// Only reached if the enum gains a value that this switch does not handle.
		return false;
	}

	@Override
	public boolean panTo(Vector2 point) {
		// Dragging paints tiles only; asset modes react to single touches.
		if (current_state == State.DRAW_TILE) {
			Vector2 cell_position = toCellCoordinates(point.x, point.y);
			setTileType(current_tile_type, (int) cell_position.x, (int) cell_position.y);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Keys.ESCAPE:
				setState(State.IDLE);
				return true;
			case Keys.T:
				drawTile(null);
				return true;
			case Keys.A:
				drawAsset(null);
				return true;
			case Keys.D:
				deleteAssets();
				return true;
		}
		return false;
	}

	@Override
	public boolean numberKeyPressed(int number) {
		// Negative numbers are not checked.
		if (number < supported_tiles.size) {
			setCurrentTile(supported_tiles.get(number));
			Gdx.app.log("Editor", "Current Tile:" + current_tile_type);
		}
		// Returns true even when the key matches no tile, so the key is always consumed.
		return true;
	}

	@Override
	public void setUI(LayerUi ui) {
		super.setUI(ui);
		// The cast fails if the UI passed in is not a TileLayerUiElements.
		this.ui_elements = (TileLayerUiElements) ui;
	}
}
