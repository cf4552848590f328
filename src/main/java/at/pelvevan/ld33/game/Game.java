package at.pelvevan.ld33.game;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.game.ui.Ui;
import at.pelvevan.ld33.map.MidpointDisplacement;
import at.pelvevan.ld33.map.WorldMapConfiguration;
import at.pelvevan.ld33.msg.base.DefaultMessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageDispatcher;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.graphicscontrol.MeshPainter;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapInfo;
import com.pridavo.meshmap.MeshMapRenderer;

/**
 * Top level class for running the game.<br>
 * <br>
 * The game contains all components needed to handle the game
 * (the HUD, logic, rendering).
 */
public class Game {

	/** Size of the map */
	private static final int MAP_SIZE = 65;

	/**
	 * Turns console logging of every message on or off.
	 */
	private static final boolean DEBUG_MESSAGES = false;
	
	/**
	 * Radius in cells. With a 65-cell map the pond is centered on cell 32, so it spans cells 27 to
	 * 36 on each axis.
	 */
	private static final int POND_RADIUS = 5;
	
	/** Game logic controller */
	private GameLogic logic;

	/** Processes input events */
	private InputMultiplexer game_controls;

	/** Heads-Up Display for handling the GUI */
	private Ui hud;

	/** Rendering and game-camera */
	private WorldCamera camera;

	/** Used to dispatch and process messages */
	private MessageDispatcher dispatcher;

	/** Renders the world (excluding the hud) */
	private GameRenderer game_renderer;

	/** Background map of the game */
	private MeshMap mesh_map;

	/** Used to render the background map */
	private MeshPainter mesh_painter;

	/** Access point for assets */
	private Repository repository;

	/**
	 * @param camera global camera for rendering and input handling
	 * @param sprite_batch batch to use for rendering sprites
	 * @param mesh_painter mesh painter to use for rendering the background map
	 * @param repository shared asset repository
	 */
	public Game(WorldCamera camera, SpriteBatch sprite_batch, MeshPainter mesh_painter, Repository repository) {
		this.mesh_painter = mesh_painter;
		this.camera = camera;
		this.repository = repository;

		this.dispatcher = new DefaultMessageDispatcher();
		this.logic = new GameLogic(dispatcher, camera, repository);
		this.game_renderer = new GameRenderer(dispatcher, sprite_batch, repository, logic);
		// The HUD gets this game so it can reach the logic, camera and dispatcher through the
		// getters below.
		this.hud = new Ui(sprite_batch, repository, dispatcher, this);

		this.game_controls = new InputMultiplexer();
		// The HUD is added before its gesture detector, so it sees each event first and can
		// consume it before gestures are detected.
		this.game_controls.addProcessor(hud);
		this.game_controls.addProcessor(new GestureDetector(hud));
	}

	/**
	 * Start a fresh game.
	 */
	public void start() {
		// The HUD is reset before the map is rebuilt and the logic restarts, so no stale UI state
		// carries into the new game.
		hud.reset();
		createMap();
		// The map must exist before this call, because the logic reads its cell types and bounds.
		logic.startNewGame(mesh_map);
	}

	/**
	 * Create the game map.
	 */
	private void createMap() {
		// A fresh seed on every start gives a different herb layout each game.
		float [][] map_values = MidpointDisplacement.getMap(16, MAP_SIZE, MAP_SIZE, 2.0f, MathUtils.random.nextLong());

		WorldMapConfiguration map_config = new WorldMapConfiguration(repository);

		MeshMapCellType grass_cell_type = map_config.getCellType(WorldMapConfiguration.Type.GRASS);
		MeshMapCellType water_cell_type = map_config.getCellType(WorldMapConfiguration.Type.WATER);
		MeshMapCellType herbs_cell_type = map_config.getCellType(WorldMapConfiguration.Type.HERBS);
		
		// Every cell starts as grass. Herbs and then water are painted over it, so the pond always
		// wins where they overlap.
		MeshMapInfo map_info = MeshMapInfo.create(MAP_SIZE, MAP_SIZE, grass_cell_type, 20.0f);
		for (int x = 0; x < MAP_SIZE; x++) {
			for (int y = 0; y < MAP_SIZE; y++) {
				// Only the lowest noise values become herbs, which leaves most of the map grass.
				if (map_values[x][y] < 0.25f) {
					map_info.setCell(x, y, herbs_cell_type);
				}
			}
		}
		
		// pond in the middle of the map
		for (int x = -POND_RADIUS; x < POND_RADIUS; x++) {
			for (int y = -POND_RADIUS; y < POND_RADIUS; y++) {
				// The strict "<" and the exclusive upper loop bound make the disc slightly
				// asymmetric. With radius 5, offsets run from -5 to 4.
				if (x*x + y*y < POND_RADIUS * POND_RADIUS) {
					map_info.setCell(MAP_SIZE / 2 + x, MAP_SIZE / 2 + y, water_cell_type);
				}
			}
		}

		MeshMapRenderer map_renderer = new MeshMapRenderer(camera, map_config.getMapLayers());
		mesh_map =  new MeshMap(map_config, map_renderer, null);
		mesh_map.init(map_info);
	}

	/**
	 * Update and render the game.<br>
	 * <br>
	 * Update the HUD, update the game, render the game.
	 * @param delta time in seconds since the last frame
	 */
	public void render(float delta) {
		// The HUD acts before the map and logic update, so input handled this frame affects the
		// same frame's update.
		hud.act(delta);
		
		mesh_map.update(delta);
		mesh_map.renderBottomMeshes(mesh_painter);
		// The map draws before the logic updates. Entity rendering that the logic's systems drive
		// therefore lands on top of the map, and the HUD draws last over everything.
		mesh_map.renderTopMeshes(mesh_painter);

		logic.update(delta);
		
		hud.draw();
	}

	/**
	 * Called if the windows size was changed.
	 * @param width new width of the window
	 * @param height new height of the window
	 * @param aspect_ratio new aspect ratio of the window
	 */
	public void onGameResize(int width, int height, float aspect_ratio) {
		// Passing true re-centers the HUD camera. Only the HUD viewport follows the window here.
		hud.getViewport().update(width, height, true);
	}

	/**
	 * @return input processor which receives input events
	 */
	public InputProcessor getControls() {
		return game_controls;
	}

	/**
	 * @return the game logic
	 */
	public GameLogic getLogic() {
		return logic;
	}

	/**
	 * @return the game renderer which renders the world (not the hud)
	 */
	public GameRenderer getRenderer() {
		return game_renderer;
	}

	/**
	 * @return the game camera
	 */
	public WorldCamera getCamera() {
		return camera;
	}

	/**
	 * @return the message dispatcher
	 */
	public MessageDispatcher getMessageDispatcher() {
		return dispatcher;
	}

}
