/*
 * Holds the editor camera, the layers and the UI stage, and routes input to them through one
 * multiplexer. Touches and drags arrive as pixels, are converted to world coordinates and are
 * offered to the active layer first. Only when the layer does not take them do they fall back to
 * moving the camera. render clears the screen, draws every layer clipped to the bounding
 * rectangle, outlines that rectangle and then draws the UI over it. init must run before render or
 * input, and an active layer must be set before any touch or key, since those handlers call it
 * directly.
 */
package com.pridavo.editor.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.editor.base.actors.EditorActor;
import com.pridavo.editor.base.layers.CustomLayer;
import com.pridavo.editor.base.layers.Layer;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.PolygonLayerUiElements;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.editor.base.layers.TileLayerUiElements;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * Manages the editor state and gathers the used elements.
 *
 */
public class Editor {
	protected EditorCamera camera;
	/**
	 * World-space area that the camera is held inside and that layers are clipped to. init hands
	 * this same instance to the camera, so editing its fields changes both limits.
	 */
	protected Rectangle bounding_rectangle = new Rectangle(0, 0, 100, 100);
	/**
	 * Reused each frame as the output of the scissor calculation.
	 */
	private Rectangle scissors = new Rectangle();
	protected SpriteBatch sprite_batch;
	
	private EditorUI ui;
	protected ActorRepository actor_repository;
	
	private InputMultiplexer multiplexer = new InputMultiplexer();
	
	private ShapeRenderer shape_renderer = new ShapeRenderer();
	private boolean show_outlines = true;
	
	/**
	 * Every layer that is drawn and resized; custom layers go only here.
	 */
	private Array<Layer> layers = new Array<Layer>(1);
	/**
	 * Layers offered in the layer list. These are added through the polygon, tile or plain
	 * addLayer methods.
	 */
	private Array<Layer> selectable_layers = new Array<Layer>(1);
	private Layer active_layer;
	
	public Editor(AssetRepository repository, SpriteBatch batch, EditorUI ui) {
		this.sprite_batch = batch;
		init(repository, ui);
	}
	
	/**
	 * Leaves the camera, actor repository, UI and input processors unset until a subclass calls
	 * init.
	 */
	protected Editor(SpriteBatch batch) {
		this.sprite_batch = batch;
	}
	
	/**
	 * Processors are asked in the order added: the UI stage, mouse-wheel zoom, gestures, then key
	 * shortcuts. The multiplexer stops at the first one that returns true, so a touch a widget
	 * handles never reaches the canvas.
	 */
	public void init(AssetRepository repository, EditorUI ui) {
		this.ui = ui;
		
		// The arguments are the camera's minimum viewport width and height in world units.
		camera = new EditorCamera(30, 30);
		camera.setBounds(bounding_rectangle);
		
		EditorActorFactory actor_factory = new EditorActorFactory(repository);
		actor_repository = new ActorRepository(actor_factory, EditorActor.Type.values());
		
		multiplexer.addProcessor(ui);
		multiplexer.addProcessor(new EditorScrollListener(camera));
		multiplexer.addProcessor(new GestureDetector(new EditorGestureAdapter()));
		multiplexer.addProcessor(new EditorShortcutListener());
		
		ui.setEditor(this);
	}
	
	public void setUI(EditorUI ui) {
		multiplexer.removeProcessor(this.ui);
		this.ui = ui;
		// Inserted at index 0 so the new stage keeps the first claim on input, as the replaced one
		// had.
		multiplexer.addProcessor(0, this.ui);
		ui.setEditor(this);
	}
	
	public void addCustomLayer(CustomLayer layer) {
		layers.add(layer);
	}
	
	public void addPolygonlayer(PolygonLayer layer) {
		// Builds the panel with the current UI's style, so the UI must already be set through
		// init.
		addPolygonlayer(layer, new PolygonLayerUiElements(this.getUi().getStyle()));
	}
	
	public void addPolygonlayer(PolygonLayer layer, PolygonLayerUiElements ui_elements) {
		layers.add(layer);
		selectable_layers.add(layer);
		ui_elements.init(layer);
		ui.addActor(ui_elements);
	}
	
	public void addTileLayer(TileLayer layer) {
		addTileLayer(layer, new TileLayerUiElements(this.getUi().getStyle()));
	}
	
	public void addTileLayer(TileLayer layer, TileLayerUiElements ui_elements) {
		layers.add(layer);
		selectable_layers.add(layer);
		ui_elements.init(layer);
		ui.addActor(ui_elements);
	}
	
	/**
	 * Registers a selectable layer without adding any UI panel for it.
	 */
	public void addLayer(Layer layer) {
		layers.add(layer);
		selectable_layers.add(layer);
	}
	
	public Array<Layer> getLayers() {
		return layers;
	}
	
	public Array<Layer> getSelectableLayers() {
		return selectable_layers;
	}
	
	/**
	 * The layer must be non-null. The early return keeps a repeated selection from hiding and
	 * reshowing the same panel.
	 */
	public void setActiveLayer(Layer layer) {
		if (active_layer == layer) {
			return;
		}
		
		if (active_layer != null) {
			active_layer.showUi(false);
		}
		
		active_layer = layer;
		active_layer.showUi(true);
		
		ui.setActiveLayer(layer);
	}
	
	public void render(GraphicsControl2d graphics_control, float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		SpriteBatch sprite_batch = graphics_control.sprite_batch;
		
		camera.updateAndApply(delta);
		
		graphics_control.applyCamera(camera);
		
		// Projects the world-space bounding rectangle to screen pixels through the camera and the
		// batch transform. The push then clips layer drawing to that area.
		ScissorStack.calculateScissors(camera.getCamera(), sprite_batch.getTransformMatrix(), bounding_rectangle, scissors);
		ScissorStack.pushScissors(scissors);
		
		graphics_control.applyCamera(camera);
		
		for (int i = 0; i < layers.size; ++i) {
			layers.get(i).render(graphics_control, delta);
		}
		
		// Popped before the outline and the UI so that neither is clipped.
		ScissorStack.popScissors();
		
		// Uses the camera's combined matrix so the outline is drawn in the same world units as the
		// bounding rectangle.
		shape_renderer.setProjectionMatrix(camera.getCombinedMatrix());
		shape_renderer.updateMatrices();
		shape_renderer.setColor(1, 1, 1, 1);
		shape_renderer.begin(ShapeRenderer.ShapeType.Line);
		shape_renderer.rect(bounding_rectangle.x, bounding_rectangle.y, bounding_rectangle.width, bounding_rectangle.height);
		shape_renderer.end();
		
		// The UI is updated and drawn last, so it overlays the canvas.
		ui.act(delta);
		ui.draw();
	}
	
	public EditorCamera getCamera() {
		return camera;
	}
	
	public void onResize(int width, int height, float aspect_ratio) {
		camera.resizeViewport(aspect_ratio);
		ui.getViewport().update(width, height, true);
		
		for (int i = 0; i < layers.size; ++i) {
			layers.get(i).onResize(width, height, aspect_ratio);
		}
	}
	
	public InputProcessor getInputProcessor() {
		return multiplexer;
	}
	
	public void showOutlines(boolean show) {
		show_outlines = show;
	}
	
	public boolean outlinesShown() {
		return show_outlines;
	}
	
	/**
	 * SCROLLING is set when a non-right press misses the active layer, so later drags move the
	 * camera instead of editing.
	 */
	private enum State {
		IDLE,
		SCROLLING
	};
	
	private State current_state = State.IDLE;
	
	private void setState(State new_state) {
		current_state = new_state;
	}
	
	public void updateLayers() {
		ui.updateLayers(selectable_layers);
	}
	
	public EditorUI getUi() {
		return ui;
	}
	
	/**
	 * A tap the active layer ignores resets the state to IDLE.
	 */
	public void clickAt(Vector2 point) {
		if (active_layer.clickAt(point)) {
			return;
		}
		
		setState(State.IDLE);
	}
	
	/**
	 * With the right button down the press is not claimed, leaving panBy to scroll the camera.
	 * Otherwise it returns true only when the active layer took the press.
	 */
	public boolean touchDownAt(Vector2 point) {
		if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) { //Scrolling
			return false;
		}
		
		// A touch the layer takes ends any scrolling left from an earlier drag.
		if (active_layer.touchDownAt(point)) {
			setState(State.IDLE);
			return true;
		}
		
		setState(State.SCROLLING);
		return false;
	}
	
	/**
	 * Gives the active layer the drag's current world position. Right-button drags are left to
	 * panBy.
	 */
	public void panTo(Vector2 point) {
		if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) { //Scrolling
			return;
		}
		
		if (active_layer.panTo(point)) {
			return;
		}
	}
	
	/**
	 * A right-button drag always moves the camera. Otherwise the layer gets the delta first, and
	 * the camera moves only if the press began on empty canvas.
	 */
	public void panBy(float x, float y) {
		if (Gdx.input.isButtonPressed(Input.Buttons.RIGHT)) {
			//Scrolling with RMB
			camera.movePosition(x, y);
			return;
		}

		if (active_layer.panBy(x, y)) {
			return;
		}
		
		if (current_state == State.SCROLLING) {				
			camera.movePosition(x, y);
		}
	}
	
	/**
	 * Ends scrolling unless the active layer consumes the release.
	 */
	public void panStoppedAt(Vector2 point) {
		if (active_layer.panStoppedAt(point)) {
			return;
		}
		
		setState(State.IDLE);
	}
	
	
	/**
	 * Converts gesture screen coordinates to world coordinates and forwards them. One vector is
	 * reused for every conversion, so each step finishes using it before the next set.
	 */
	public class EditorGestureAdapter extends GestureAdapter {
		Vector2 touch_helper = new Vector2();
		
		@Override
		public boolean tap(float x, float y, int count, int button) {
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			clickAt(touch_helper);
			
			return false;
		}
		
		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY) {			
			// The pixel delta is converted first and handed to panBy. The absolute position is
			// then converted into the same vector for panTo.
			touch_helper.set(deltaX, deltaY);
			camera.draggedPixelsToWorldCoordinates(touch_helper);
			
			// x is negated and y kept, because screen y grows downward. When the converted delta
			// keeps the pixel signs, both axes move the camera opposite to the pointer.
			panBy(-touch_helper.x, touch_helper.y);
			
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			panTo(touch_helper);
			
			return false;
		}
		
		@Override
		public boolean panStop(float x, float y, int pointer, int button) {
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			panStoppedAt(touch_helper);
			return false;
		}
		
		@Override
		public boolean touchDown(float x, float y, int pointer, int button) {
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			return touchDownAt(touch_helper);
		}
	}
	
	
	/**
	 * Zooms around the cursor. It records the world point under the cursor, changes zoom by 0.1
	 * per scroll unit, and converts the cursor again. It then moves the camera by the difference.
	 * For example, a point at (10, 5) that lands at (12, 6) after zooming moves the camera by (-2,
	 * -1), putting (10, 5) back under the cursor.
	 */
	public class EditorScrollListener extends InputAdapter {
		private EditorCamera camera;
		
		public EditorScrollListener(EditorCamera camera) {
			this.camera = camera;
		}
		
		private Vector2 scroll_helper = new Vector2();
		private Vector2 scroll_helper_2 = new Vector2();
		
		@Override
		public boolean scrolled(float amountX, float amountY) {
			scroll_helper.set(Gdx.input.getX(), Gdx.input.getY());
			camera.pixelToWorldCoordinates(scroll_helper);
			camera.setZoom(camera.getZoom() + amountY * 0.1f);
			// Updated so the second conversion uses the new zoom.
			camera.update();
			scroll_helper_2.set(Gdx.input.getX(), Gdx.input.getY());
			camera.pixelToWorldCoordinates(scroll_helper_2);
			scroll_helper.sub(scroll_helper_2);
			camera.movePosition(scroll_helper.x, scroll_helper.y);
			// Updated again so a further scroll before the next frame converts with the moved camera.
			camera.update();
			
			return true;
		}
	}
	
	/**
	 * The active layer sees each key first. Digits 1 to 9 become indices 0 to 8, so NUM_3 passes
	 * 2. O toggles the active layer's outlines, not the editor's show_outlines flag.
	 */
	public class EditorShortcutListener extends InputAdapter {
		
		@Override 
		public boolean keyDown(int keyCode) {
			if (active_layer.keyDown(keyCode)) {
				return true;
			}
			
			switch (keyCode) {
			case Keys.NUM_1:
			case Keys.NUM_2:
			case Keys.NUM_3:
			case Keys.NUM_4:
			case Keys.NUM_5:
			case Keys.NUM_6:
			case Keys.NUM_7:
			case Keys.NUM_8:
			case Keys.NUM_9:
				active_layer.numberKeyPressed(keyCode - Keys.NUM_1);
				return true;
			case Keys.O:
				active_layer.showOutlines(!active_layer.outlinesShown());
				return true;
				
			default:
				return false;
			}
		}
	}
}
