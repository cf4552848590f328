/*
 * Starts a level editor in a 1280 by 720 window, wired up the way a caller of the editor library
 * would. After the repository loads, onGameCreate builds one editor and three layers that share
 * its camera: polygons, tiles, and a point layer of Cow objects. It registers each layer with the
 * editor and makes the polygon layer active. Then it routes all input to the editor. Every frame,
 * onGameRender prepares the graphics control and lets the editor draw. Resizes go straight to the
 * editor, and the update, pause, resume and dispose hooks do nothing.
 */
package com.pridavo.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.pridavo.actors.ActorRepository;
import com.pridavo.editor.base.Editor;
import com.pridavo.editor.base.EditorActorFactory;
import com.pridavo.editor.base.EditorUI;
import com.pridavo.editor.base.actors.EditorActor;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.editor.base.layers.point.PointLayer;
import com.pridavo.editor.base.layers.point.PointLayerUiElements;
import com.pridavo.editor.base.properties.ReflectionProperties;
import com.pridavo.editor.base.ui.EditorUiStyle;
import com.pridavo.game.AssetRepository;
import com.pridavo.game.GameControl2d;

/**
 * The editor library's example: a window with a polygon layer, a tile layer and a point layer of
 * cows, built as a caller would.
 */
public class EditorExample extends GameControl2d {

	/**
	 * All four fields are filled only in onGameCreate, so render and resize must not run before
	 * it.
	 */
	Editor editor;
	PolygonLayer polygon_layer;
	TileLayer tile_layer;
	CowLayer cow_layer;

	/**
	 * The "en" argument is simply handed to GameControl2d, which decides its meaning.
	 */
	public EditorExample() {
		super("en");
	}

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Level editor example");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new EditorExample(), config);
	}

	/**
	 * A placed object; the properties window edits its public float fields.
	 */
	public static class Cow {
		public float speed = 2, weight = 5;
		/**
		 * The template comes from the layer's addTemplate calls, here the string "cow" or "calf".
		 */
		final Object template;

		Cow(Object template) {
			this.template = template;
		}

		@Override
		public String toString() {
			// The cow is shown by its template's text, so a cow placed from "calf" appears as
			// "calf".
			return template.toString();
		}
	}

	/**
	 * A point layer whose points are Cow objects, made by the editor when a template is placed.
	 */
	static class CowLayer extends PointLayer<Cow> {
		CowLayer(Editor editor) {
			super(editor);
			// The properties window reads Cow's fields through reflection over the class itself,
			// so it needs no particular instance.
			setProperties(new ReflectionProperties<>(Cow.class));
		}

		@Override
		protected void onCreateAt(Vector2 point, Object template) {
			addPoint(new Cow(template), point.x, point.y);
		}
	}

	@Override
	protected AssetRepository onRepositoryCreate() {
		// GameControl2d keeps the returned repository in its repository field, which onGameCreate
		// then uses.
		return new CowEditorRepository();
	}

	@Override
	protected void onGameCreate() {
		// Assets are loaded first, because the style and the editor are built from this
		// repository.
		repository.loadAll();
		EditorUiStyle style = new EditorUiStyle(repository);
		editor = new Editor(repository, sprite_batch, new EditorUI(style, new ScreenViewport(), sprite_batch));

		// The polygon layer draws its actors through this actor repository, which has one entry
		// for each EditorActor.Type value.
		ActorRepository actors = new ActorRepository(new EditorActorFactory(repository), EditorActor.Type.values());
		// The layer covers a 100 by 100 rectangle starting at the origin and shares the editor's
		// camera.
		polygon_layer = new PolygonLayer(actors, editor.getCamera(), new Rectangle(0, 0, 100, 100));
		polygon_layer.setName("Polygons");
		// The polygon types and point types are the labels a user can pick from in this layer.
		polygon_layer.registerPolygonTypes(new Object[] {"wall", "water"});
		polygon_layer.registerPointTypes(new Object[] {"spawn", "goal"});
		editor.addPolygonlayer(polygon_layer);

		tile_layer = new TileLayer(editor.getCamera());
		tile_layer.setName("Tiles");
		tile_layer.resetWithSize(50, 50, 2);
		tile_layer.registerTileTypes(new Object[] {"grass", "soil", "rock"});
		tile_layer.registerAssetTypes(new Object[] {"tree", "stone"});
		editor.addTileLayer(tile_layer);

		cow_layer = new CowLayer(editor);
		cow_layer.setName("Cows");
		// Two templates are offered, so each cow this layer creates carries either "cow" or
		// "calf".
		cow_layer.addTemplate("cow");
		cow_layer.addTemplate("calf");
		cow_layer.setUI(new PointLayerUiElements(style));
		editor.addLayer(cow_layer);

		// This runs after all three layers are added, so the editor sees all of them before one is
		// made active.
		editor.updateLayers();
		editor.setActiveLayer(polygon_layer);
		// All input goes to the editor from here on.
		Gdx.input.setInputProcessor(editor.getInputProcessor());
	}

	@Override
	protected void onGameRender(float delta) {
		// The frame is set up before the editor draws into it.
		graphics_control.initFrame();
		editor.render(graphics_control, delta);
	}

	@Override
	protected void onGameResize(int width, int height, float aspect_ratio) {
		editor.onResize(width, height, aspect_ratio);
	}

	@Override
	protected void updateGameStep() {
	}

	@Override
	protected void onGameDispose() {
	}

	@Override
	protected void onGamePause() {
	}

	@Override
	protected void onGameResume() {
	}
}
