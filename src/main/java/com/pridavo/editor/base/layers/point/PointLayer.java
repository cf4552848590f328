/*
 * Editor layer that places draggable point markers for objects of type T and edits the selected
 * object's properties. Each marker is a PointSelector holding a world position and a scene actor
 * in an overlay group. render converts those world positions to stage positions every frame before
 * drawing. Dragging a marker converts stage coordinates back to world units, optionally snaps
 * them, and reports the move through pointMovedTo. While a template is active, a touch calls
 * onCreateAt, and subclasses fill in the on... hooks.
 */
package com.pridavo.editor.base.layers.point;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.Editor;
import com.pridavo.editor.base.layers.Layer;
import com.pridavo.editor.base.properties.Properties;
import com.pridavo.editor.base.properties.ui.PropertiesWindow;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public class PointLayer<T> extends Layer {
	public enum State {
		IDLE, CREATE
	}
	
	/**
	 * IDLE until setActiveTemplate gets a non-null template; in CREATE, touchDownAt hands touches
	 * to onCreateAt.
	 */
	protected State state = State.IDLE;
	
	private Array<Object> templates = new Array<Object>(0);
	private Array<PointSelector<T>> point_selectors = new Array<PointSelector<T>>();
	private PropertiesWindow properties_window;
	private Properties<T> properties;
	/**
	 * Filled only by the public addPoint(object, x, y) and emptied by clear or deletion.
	 */
	protected Array<T> objects = new Array<>();
	protected Editor editor;
	private Group group;
	/**
	 * Shared scratch vector for coordinate conversions in drag and updatePositions; each use
	 * overwrites it fully first.
	 */
	private Vector2 position_helper = new Vector2();
	protected Vector2 snap_helper = new Vector2(); 
	protected boolean snap_to_grid = false;
	private Object active_template;
	/**
	 * Marker whose actor is highlighted; null when nothing is selected, after clear, or after a
	 * deletion.
	 */
	private PointSelector<T> selected_point;
	
	public PointLayer(Editor editor) {
		this.editor = editor;
		group = new Group();
		editor.getUi().addActor(group);
		// Markers stay hidden until showUi(true).
		group.setVisible(false);
		
		properties_window = new PropertiesWindow(editor.getUi().getStyle());
		editor.getUi().addActor(properties_window);
	}
	
	/**
	 * Creates a marker at world position (x, y) with no object attached; the public addPoint sets
	 * the object afterwards.
	 */
	protected PointSelector<T> addPoint(float x, float y) {
		PointSelector<T> selector = new PointSelector<T>();
		selector.getPosition().set(x,y);
		
		point_selectors.add(selector);
		selector.setSceneActor(editor.getUi().getStyle().getPointSelector());
		// The listeners find their selector through the actor's user object, so each actor must
		// carry its own selector.
		selector.getSceneActor().setUserObject(selector);
		
		selector.getSceneActor().addListener(new DragListener(){
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				PointSelector<T> point = (PointSelector<T>)event.getListenerActor().getUserObject();
				PointLayer.this.onPointSelected(point);
				// Calling super lets DragListener start tracking, so that drag is reported for
				// this touch.
				return super.touchDown(event, x, y, pointer, button);
			}
			
			public void drag(InputEvent event, float x, float y, int pointer) {
				Actor actor = event.getListenerActor();
				
				// Stage coordinates go back to screen pixels and then through the camera to world
				// units, the reverse of updatePositions.
				position_helper.set(event.getStageX(), event.getStageY());
				actor.getStage().stageToScreenCoordinates(position_helper);
				PointLayer.this.getCamera().pixelToWorldCoordinates(position_helper);
				
				if(PointLayer.this.snap_to_grid) {
					snapToGrid(position_helper);
				}
				
				PointSelector<T> point = (PointSelector<T>)actor.getUserObject();
				point.getPosition().set(position_helper.x, position_helper.y);
				// The subclass hook runs after the selector's stored position is updated, and then
				// the properties window is refreshed.
				PointLayer.this.pointMovedTo(point.getObject(), position_helper.x, position_helper.y);
			}
		});
		
		group.addActor(selector.getSceneActor());
		
		return selector;
	}
	
	/**
	 * Removes every actor and selector, and the selection.
	 */
	public void clear() {
		objects.clear();
		for(PointSelector<T> selector: point_selectors) {
			selector.getSceneActor().remove();
		}
		point_selectors.clear();
		selected_point = null;
	}
	
	protected void onPointSelected(PointSelector<T> point) {
		if(selected_point != null) {
			selected_point.getSceneActor().setSelected(false);
		}
		
		selected_point = point;
		selected_point.getSceneActor().setSelected(true);
		
		// Without a Properties object, selecting a marker only moves the highlight.
		if(properties != null) {
			properties.read(point.getObject());
			properties_window.setProperties(properties);
		}
	}
	
	protected void pointMovedTo(T point, float x, float y) {
		onPointMovedTo(point, x, y);
		
		properties_window.refresh();
	}
	
	/**
	 * Rounds in place to whole world units, so (2.6, -1.5) becomes (3, -1).
	 */
	private void snapToGrid(Vector2 point) {
		point.x = Math.round(point.x);
		point.y = Math.round(point.y);
	}

	protected void onPointMovedTo(T point, float x, float y) {}
	protected void onPointDeleted(T object) {}
	protected void onCreateAt(Vector2 point, Object template) {}
	protected void onRender(GraphicsControl2d graphics_control, float delta) {}
	
	/**
	 * Registers an object together with its marker; this is the only path that adds to objects.
	 */
	public void addPoint(T object, float x, float y) {
		objects.add(object);
		PointSelector<T> point_selector = addPoint(x, y);
		point_selector.setObject(object);
	}

	public void render(GraphicsControl2d graphics_control, float delta) {
		// Marker actors are repositioned every frame so they follow camera moves.
		updatePositions();
		SpriteBatch sprite_batch = graphics_control.sprite_batch;
		graphics_control.applyCamera(getCamera());
		sprite_batch.begin();
		// The hook draws between begin and end with the layer camera applied.
		onRender(graphics_control, delta);
		sprite_batch.end();
	}
	
	private void updatePositions() {
		for(PointSelector<T> selector: point_selectors) {
			position_helper.set(selector.getPosition());
			getCamera().worldToPixelCoordinates(position_helper);
			group.getStage().screenToStageCoordinates(position_helper);
			// Centers the actor on the point and flips y against the viewport height; a 16-wide
			// actor at stage x 100 gets x 92.
			selector.getSceneActor().setPosition(	
					position_helper.x - selector.getSceneActor().getWidth()/2.0f, 
					group.getStage().getViewport().getWorldHeight() - position_helper.y - selector.getSceneActor().getHeight()/2.0f
			);
		}
	}
	
	public Properties<T> getProperties() {
		return properties;
	}

	public void setProperties(Properties<T> properties) {
		this.properties = properties;
	}

	public ProportionalCamera getCamera() {
		return editor.getCamera();
	}
	
	public void setSnapToGrid(boolean snap) {
		this.snap_to_grid = snap;
	}
	
	public void setUI(PointLayerUiElements ui) {
		super.setUI(ui);
		// init reads the template list once, so templates must be added before this call to get
		// buttons.
		ui.init(this);
		editor.getUi().addActor(ui);
		ui.setVisible(false);
	}
	
	public void showUi(boolean show) {
		super.showUi(show);
		// An empty properties window stays hidden even when the layer is shown.
		properties_window.setVisible(show && properties_window.hasProperties());
		group.setVisible(show);
		
	}
	
	public void addTemplate(Object template) {
		templates.add(template);
	}
	
	public Array<Object> getTemplates() {
		return templates;
	}
	
	/**
	 * Passing null leaves creation mode.
	 */
	public void setActiveTemplate(Object template) {
		if(template != null) {
			state = State.CREATE;
		} else {
			state = State.IDLE;
		}
		this.active_template = template;
	}

	@Override
	public boolean touchDownAt(Vector2 point) {
		if(state == State.CREATE ) {
			if(snap_to_grid) {
				// Snaps the caller's vector in place before the hook sees it.
				snapToGrid(point);
			}
			
			onCreateAt(point, active_template);
			// The state stays CREATE, so each further touch creates another object until the
			// template is cleared.
			return true;
		}
		return false;
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		switch(keyCode) {
		case Input.Keys.DEL:
		case Input.Keys.FORWARD_DEL:
			deleteSelectedPoint();
			// The key counts as handled even when nothing is selected.
			return true;
		}
		return false;
	}
	
	private void deleteSelectedPoint() {
		if(selected_point != null) {
			properties_window.setProperties(null);
			// The hook runs before the marker is removed, while the object is still in objects.
			onPointDeleted(selected_point.getObject());
			group.removeActor(selected_point.getSceneActor());
			// Removal compares by identity, not equals.
			point_selectors.removeValue(selected_point, true);
			objects.removeValue(selected_point.getObject(), true);
			selected_point = null;
		}
	}

	public Group getOverlay() {
		return group;
	}

}
