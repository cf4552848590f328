/*
 * Lets the user create, select, drag, duplicate and delete polygons built from vertex actors, plus
 * standalone points, and draws them through the editor camera. The input callbacks touchDownAt,
 * panTo, panStoppedAt, clickAt and keyDown drive a single State field. A touch down decides what
 * is grabbed, panning moves it with clamping and grid rounding, and a pan stop or click settles it
 * into a selected state. Actors are borrowed from and returned to the actor repository pool. State
 * and type changes are pushed to the PolygonLayerUiElements, so setUI must run before any of them;
 * subclasses react through the empty on* hooks.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.editor.base.EditorCamera;
import com.pridavo.editor.base.actors.EditorActor;
import com.pridavo.editor.base.actors.PointActor;
import com.pridavo.editor.base.actors.PolygonActor;
import com.pridavo.editor.base.actors.VertexActor;
import com.pridavo.editor.base.actors.VertexSelection;
import com.pridavo.editor.base.objects.PointObject;
import com.pridavo.editor.base.objects.PolygonObject;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public class PolygonLayer extends Layer {
	
	/**
	 * MOVING_* states start on a touch down over an item and end on panStoppedAt or clickAt.
	 * CREATE_* states are set by createPolygon, drawPolygon or drawPoint, and the next touch down
	 * consumes them.
	 */
	public static enum State {
		IDLE,
		MOVING_VERTEX,
		MOVING_POLYGON,
		POLYGON_SELECTED,
		VERTEX_SELECTED,
		POINT_SELECTED,
		CREATE_POLYGON,
		MOVING_POINT, 
		CREATE_POINT
	}

	private PolygonLayer.State 	current_state = State.IDLE;
	protected ActorRepository	actor_repository;
	private ShapeRenderer 		shape_renderer = new ShapeRenderer();
	protected EditorCamera 		camera;
	/**
	 * Last snapped position of a polygon drag, so that panTo can move the vertices by a difference
	 * instead of placing them absolutely.
	 */
	private Vector2 			moving_polygon_helper = new Vector2();
	
	protected Array<PolygonActor> 	polygons = new Array<>();
	/**
	 * Only this polygon's vertices are drawn and hit-tested, and its outline is drawn in red.
	 */
	private PolygonActor 			active_polygon = null;
	
	protected Array<PointActor> 	points = new Array<>();
	protected PointActor 			active_point = null;
	
	/**
	 * Always a vertex of active_polygon; it is cleared whenever a touch elsewhere or a delete
	 * replaces or removes active_polygon.
	 */
	private VertexActor 	active_vertex = null;
	/**
	 * Taken from the pool once and moved onto the active vertex every frame in render.
	 */
	private VertexSelection vertex_selection = null;
	
	/**
	 * Number keys index this list, so registration order decides which key picks which type.
	 */
	private Array<Object>	supported_polygons = new Array<>();
	/**
	 * While null, addPolygonAt refuses to create anything.
	 */
	private Object			current_polygon_type = null;
	
	private Array<Object>	supported_points = new Array<>();
	private Object			current_point_type = null;
	
	/**
	 * Only width and height are read, so the clamp range is [0, width] x [0, height] whatever the
	 * rectangle's x and y are.
	 */
	protected Rectangle 		bounding_rectangle;
	private PolygonLayerUiElements 	ui_elements;

	/**
	 * ui_elements stays null until setUI, and setState and the type setters dereference it, so
	 * setUI has to come before any input or type change.
	 */
	public PolygonLayer(ActorRepository actor_repository, EditorCamera camera, Rectangle bounding_rectangle) {
		this.actor_repository = actor_repository;
		this.camera = camera;
		this.bounding_rectangle = bounding_rectangle;
		this.vertex_selection = (VertexSelection) actor_repository.getFreeActor(EditorActor.Type.VertexSelection);
	}
	
	public Array<PolygonActor> getPolygons() {
		return polygons;
	}

	public Array<PointActor> getPoints() {
		return points;
	}

	/**
	 * Adds vertices in array order with no snapping, clamping or user object, and fires no
	 * onPolygonCreated, so a subclass hook does not run again for loaded data.
	 */
	public PolygonObject loadPolygon(Vector2[] vertex_positions) {
		PolygonActor polygon = (PolygonActor) actor_repository.getFreeActor(EditorActor.Type.Polygon);
		for(int i = 0; i < vertex_positions.length; i++) {
			VertexActor vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
			polygon.addVertex(vertex, vertex_positions[i].x, vertex_positions[i].y);
		}
		
		polygons.add(polygon);
		
		return polygon;
	}
	
	/**
	 * Like loadPolygon, sets no user object and fires no onPointCreated.
	 */
	public PointObject loadPoint(float x, float y) {
		PointActor point = (PointActor) actor_repository.getFreeActor(EditorActor.Type.Point);
		point.setPosition(x, y);
		
		points.add(point);
		
		return point;
	}

	/**
	 * The new vertex is placed 2 units to the right of the active one and inserted after it in
	 * vertex order. For example, an active vertex at (5,3) gives a new vertex at (7,3), which is
	 * not snapped or clamped.
	 */
	public void addEditHandle() {
		if(active_vertex == null || active_polygon == null) return;
		
		VertexActor vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
		vertex.setPosition(active_vertex.getPosition().x + 2, active_vertex.getPosition().y);
		active_polygon.addVertexAfter(active_vertex, vertex);
		
		onPolygonChanged(active_polygon);
	}

	/**
	 * Draws in three passes: the subclass onRender hook first, then outlines with the shape
	 * renderer, then sprites. Points appear only when show_outlines is on, but vertices and the
	 * selection marker are always drawn.
	 */
	@Override
	public void render(GraphicsControl2d graphics_control, float delta) {
		onRender(graphics_control, delta);
		
		SpriteBatch sprite_batch = graphics_control.sprite_batch;
		
		if(show_outlines) {
			shape_renderer.setProjectionMatrix(camera.getCombinedMatrix());
			shape_renderer.begin(ShapeRenderer.ShapeType.Line);
	
			shape_renderer.setColor(Color.WHITE);
			for(PolygonActor polygon : polygons) {
				// Skipped here so the active outline is drawn once, in red, over the others.
				if(polygon == active_polygon) continue;
				shape_renderer.polygon(polygon.getHullFloats());
			}
			
			if(active_polygon != null) {
				shape_renderer.setColor(Color.RED);
				shape_renderer.polygon(active_polygon.getHullFloats());
			}
			shape_renderer.end();
		}

		// Puts the camera on the sprite batch before begin so sprites share the projection used
		// for the outlines.
		graphics_control.applyCamera(camera);
		sprite_batch.begin();
			if(show_outlines)
				for(PointActor point : points) {
					point.render(sprite_batch, delta);
				}

			if(active_polygon != null) {
				Array<VertexActor> vertices = active_polygon.getVertices();
				for(VertexActor vertex : vertices) {
					vertex.render(sprite_batch, delta);
				}
			}

			if(active_vertex != null) {
				vertex_selection.setPosition(active_vertex.getPosition().x, active_vertex.getPosition().y);
				vertex_selection.render(sprite_batch, delta);
			}
		sprite_batch.end();
	}

	public void registerPolygonTypes(Object[] types) {
		supported_polygons.addAll(types);
	}

	public void registerPointTypes(Object[] types) {
		supported_points.addAll(types);
	}

	/**
	 * Rounds the caller's vector in place, then builds a 2x2 square whose corners are (x,y),
	 * (x+2,y), (x+2,y+2) and (x,y+2). A touch at (3.4,7.6) gives corners (3,8), (5,8), (5,10) and
	 * (3,10). Unlike dragging, no bounds clamp is applied.
	 */
	protected void addPolygonAt(Vector2 position) {
		if(current_polygon_type == null) {
			Gdx.app.log("Editor", "Cannot create Polygon: no type set");
			return;
		}

		snapToGrid(position);

		PolygonActor polygon = (PolygonActor) actor_repository.getFreeActor(EditorActor.Type.Polygon);

		VertexActor vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
		polygon.addVertex(vertex, position.x, position.y);

		vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
		polygon.addVertex(vertex, position.x + 2, position.y);

		vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
		polygon.addVertex(vertex, position.x + 2, position.y + 2);

		vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
		polygon.addVertex(vertex, position.x, position.y + 2);
		
		polygon.setUserObject(current_polygon_type);
		
		Gdx.app.log("Editor", "Created Polygon " + polygon.getUserObject());
		
		polygons.add(polygon);
		onPolygonCreated(polygon);
	}

	/**
	 * Also rounds the caller's vector in place, so the hit tests that touchDownAt runs next see
	 * the snapped position.
	 */
	protected void addPointAt(Vector2 position) {
		if(current_point_type == null) {
			Gdx.app.log("Editor", "Cannot create Point: no type set");
			return;
		}

		snapToGrid(position);

		PointActor point = (PointActor) actor_repository.getFreeActor(EditorActor.Type.Point);
		point.setPosition(position.x, position.y);
		
		point.setUserObject(current_point_type);
		
		Gdx.app.log("Editor", "Created Point " + point.getUserObject());
		
		points.add(point);
		onPointCreated(point);
	}

	/**
	 * The copy keeps the vertex order and user object, is shifted by (1,1) so it does not sit
	 * exactly on the source, and becomes the active polygon.
	 */
	public void duplicateActivePolygon() {
		Gdx.app.log("", "Duplicating " + active_polygon);
		if(active_polygon == null) return;
		
		PolygonActor polygon = (PolygonActor) actor_repository.getFreeActor(EditorActor.Type.Polygon);
		for(VertexActor vertex_actor : active_polygon.getVertices()) {
			VertexActor vertex = (VertexActor) actor_repository.getFreeActor(EditorActor.Type.Vertex);
			polygon.addVertex(vertex, vertex_actor.getPosition().x, vertex_actor.getPosition().y);
		}
		polygon.setUserObject(active_polygon.getUserObject());
		polygon.moveVerticesBy(1, 1);
		
		polygons.add(polygon);
		onPolygonCreated(polygon);
		
		active_polygon = polygon;
	}

	/**
	 * Among the vertices whose isAt accepts the point, returns the nearest by distance, or null if
	 * none accepts it. active_polygon must be non-null.
	 */
	private VertexActor getVertexAt(Vector2 point) {
		float min_distance = 9999f;
		VertexActor closest_vertex = null;
		
		Array<VertexActor> vertices = active_polygon.getVertices();
		for(VertexActor vertex : vertices) {
			if(vertex.isAt(point)) {
				float distance = point.dst(vertex.getPosition());
				if(distance < min_distance) {
					closest_vertex = vertex;
					min_distance = distance;
				}
			}
		}
		
		return closest_vertex;
	}

	/**
	 * Same nearest-hit search as getVertexAt, but over every point of the layer.
	 */
	private PointActor getPointAt(Vector2 point) {
		float min_distance = 9999f;
		PointActor closest_point = null;
		
		for(PointActor pointactor : points) {
			if(pointactor.isAt(point)) {
				float distance = point.dst(pointactor.getPosition());
				if(distance < min_distance) {
					closest_point = pointactor;
					min_distance = distance;
				}
			}
		}
		
		return closest_point;
	}

	/**
	 * When getHull() reports three or fewer entries, the whole polygon is deleted instead of
	 * shrinking it further.
	 */
	public void deleteActiveVertex() {
		if(active_vertex == null || active_polygon == null) return;
		
		if(active_polygon.getHull().length <= 3) {
			deleteActivePolygon();
			return;
		}
		
		active_polygon.removeVertex(active_vertex);
		actor_repository.addFreeActor(active_vertex);	
		onPolygonChanged(active_polygon);
		active_vertex = null;
	}

	/**
	 * The hook receives the point after it has already gone back to the pool.
	 */
	public void deleteActivePoint() {
		if(active_point == null) return;
		
		points.removeValue(active_point, true);	
		actor_repository.addFreeActor(active_point);
		onPointDeleted(active_point);
		active_point = null;
	}

	/**
	 * Vertices go back to the pool before the polygon is cleared, because clear() empties the list
	 * being iterated. onPolygonDeleted then sees the emptied polygon.
	 */
	public void deleteActivePolygon() {
		if(active_polygon == null) return;
		polygons.removeValue(active_polygon, true);
		
		Array<VertexActor> vertices = active_polygon.getVertices();
		for(VertexActor vertex : vertices)
			actor_repository.addFreeActor(vertex);
		
		active_polygon.clear();
		actor_repository.addFreeActor(active_polygon);
		
		onPolygonDeleted(active_polygon);
		
		active_polygon = null;
		active_vertex = null;
	}

	/**
	 * Pools every actor, fires a delete hook for each one and drops the selection; current_state
	 * is left as it is.
	 */
	public void clear() {
		for(PolygonActor polygon : polygons) {
			Array<VertexActor> vertices = polygon.getVertices();
			for(VertexActor vertex : vertices)
				actor_repository.addFreeActor(vertex);
			
			polygon.clear();
			actor_repository.addFreeActor(polygon);
			
			onPolygonDeleted(polygon);
		}
		polygons.clear();
		
		for(PointActor point : points) {
			actor_repository.addFreeActor(point);
			onPointDeleted(point);
		}
		points.clear();
		
		active_polygon = null;
		active_point = null;
		active_vertex = null;
	}

	/**
	 * Same pooling as clear, but fires no delete hooks.
	 */
	public void reset() {
		for(PolygonActor polygon : polygons) {
			Array<VertexActor> vertices = polygon.getVertices();
			for(VertexActor vertex : vertices)
				actor_repository.addFreeActor(vertex);

			polygon.clear();
			actor_repository.addFreeActor(polygon);
		}
		polygons.clear();

		for(PointActor point : points) {
			actor_repository.addFreeActor(point);
		}
		points.clear();

		active_polygon = null;
		active_point = null;
		active_vertex = null;
	}

	/**
	 * Rounds to the nearest integer in place, with halves going up: (2.5,-2.5) becomes (3,-2).
	 */
	private void snapToGrid(Vector2 point) {
		point.x = Math.round(point.x);
		point.y = Math.round(point.y);
	}

	private void keepInBounds(Vector2 point) {
		point.x = MathUtils.clamp(point.x, 0, bounding_rectangle.width);
		point.y = MathUtils.clamp(point.y, 0, bounding_rectangle.height);
	}

	/**
	 * Each transition is reported to the UI so it can update its button and sidebar selection.
	 */
	private void setState(PolygonLayer.State new_state) {
		current_state = new_state;
		
		ui_elements.onLayerStateChanged(getState());
	}
	
	// -- Actions

	public void createPolygon() {
		setState(State.CREATE_POLYGON);
	}

	/**
	 * A click that ends a drag only settles the state. Otherwise the first polygon in list order
	 * that contains the point becomes active. On a miss, the selection is cleared but
	 * current_state is left unchanged and false is returned.
	 */
	@Override
	public boolean clickAt(Vector2 point) {
		if(current_state == State.MOVING_VERTEX) {
			setState(State.VERTEX_SELECTED);
			return true;
		}
		else if(current_state == State.MOVING_POINT) {
			setState(State.POINT_SELECTED);
			return true;
		}

		for(PolygonActor polygon : polygons) {
			if(polygon.isPointInside(point)) {
				active_polygon = polygon;
				active_vertex = null;
				setState(State.POLYGON_SELECTED);
				return true;
			}
		}

		active_polygon = null;
		active_vertex = null;
		return false;
	}

	/**
	 * Create states are consumed and then the code falls through, so the hit tests below run on
	 * the snapped vector and can grab an item at once. Hit priority is any point, then a vertex of
	 * the active polygon, then the active polygon's interior. Other polygons are selected only
	 * through clickAt.
	 */
	@Override
	public boolean touchDownAt(Vector2 point) {
		if(current_state == State.CREATE_POLYGON) {
			addPolygonAt(point);
			setState(State.IDLE);
		}
		
		if(current_state == State.CREATE_POINT) {
			addPointAt(point);
			setState(State.IDLE);
		}

		active_point = getPointAt(point);
		if(active_point != null) {
			setState(State.MOVING_POINT);
			ui_elements.onActivePointChanged(active_point);
			return true;
		}
		// Tells the UI that no point is active when the touch hit none.
		ui_elements.onActivePointChanged(null);
		
		if(active_polygon != null) {
			VertexActor vertex = getVertexAt(point);
			if(vertex != null) {
				setState(State.MOVING_VERTEX);
				active_vertex = vertex;
				return true;
			}
			
			// Clicked inside polygon
			if(active_polygon.isPointInside(point)) {
				setState(State.MOVING_POLYGON);
				
				// Helper is used to perform a delta operation to avoid setting the same position every frame while panning
				moving_polygon_helper.set(point);
				snapToGrid(moving_polygon_helper);
				
				return true;
			}
		}

		// active_polygon is kept here; only clickAt clears it on a miss.
		setState(State.IDLE);
		return false;
	}

	/**
	 * Mutates the given vector by clamping before snapping. Dragging a vertex can reorder the
	 * polygon through ensureCounterClockwise.
	 */
	@Override
	public boolean panTo(Vector2 point) {
		if(current_state == State.MOVING_VERTEX) {
			keepInBounds(point);
			snapToGrid(point);
			
			active_vertex.setPosition(point.x, point.y);
			active_polygon.ensureCounterClockwise();
			onPolygonChanged(active_polygon);
			return true;
		}
		else if(current_state == State.MOVING_POINT) {
			keepInBounds(point);
			snapToGrid(point);
			
			active_point.setPosition(point.x, point.y);
			onPointChanged(active_point);
			return true;
		}
		
		if(current_state == State.MOVING_POLYGON) {
			keepInBounds(point);
			snapToGrid(point);

			// Moves only when the snapped pointer reaches a new grid cell. With the helper at
			// (4,4) and the pointer snapping to (6,5), the polygon moves by (2,1) and the helper
			// becomes (6,5).
			if(point.equals(moving_polygon_helper) == false) {
				active_polygon.moveVerticesBy(point.x - moving_polygon_helper.x, point.y - moving_polygon_helper.y);
				moving_polygon_helper.set(point);
				
				onPolygonChanged(active_polygon);
			}

			return true;
		}

		return false;
	}

	/**
	 * Claims the pan in every state except IDLE.
	 */
	@Override
	public boolean panBy(float x, float y) {
		if(current_state == State.IDLE)
			return false;
		return true;
	}

	/**
	 * Drag states settle into their selected state, while every other state, including the create
	 * and selected states, falls back to IDLE. The method always returns true.
	 */
	@Override
	public boolean panStoppedAt(Vector2 point) {
		switch(current_state) {
			case MOVING_VERTEX:
				setState(State.VERTEX_SELECTED);
				break;
			case MOVING_POINT:
				setState(State.POINT_SELECTED);
				break;
			case MOVING_POLYGON:
				setState(State.POLYGON_SELECTED);
				break;

			case IDLE:
			case CREATE_POLYGON:
			case CREATE_POINT:
			case POINT_SELECTED:
			case POLYGON_SELECTED:
			case VERTEX_SELECTED:
				setState(State.IDLE);
				break;
		}

		return true;
	}

	/**
	 * An out-of-range number is ignored, yet the key is still reported as handled.
	 */
	@Override
	public boolean numberKeyPressed(int number) {
		Gdx.app.log("Editor", "Number pressed:" + number);
		Gdx.app.log("Editor", "Suported Poly:" + supported_polygons.size);
		if(number < supported_polygons.size) {
			setCurrentPolygonType(supported_polygons.get(number));
			Gdx.app.log("Editor", "Current Poly:" + current_polygon_type);
		}
		
		return true;
	}

	/**
	 * Empty hooks that subclasses override to react to rendering and to changes of items.
	 */
	protected void onRender(GraphicsControl2d graphics_control, float delta) {
		
	}
	protected void onPolygonChanged(PolygonObject polygon) {
		
	}
	protected void onPolygonDeleted(PolygonObject polygon) {
		
	}
	protected void onPolygonCreated(PolygonObject polygon) {
		
	}
	protected void onPointCreated(PointObject point) {
		
	}
	protected void onPointChanged(PointObject point) {
		
	}
	protected void onPointDeleted(PointObject point) {
		
	}
	
	/**
	 * Forward delete acts on whatever is selected, as given by the state. Ctrl+D needs left
	 * control held and POLYGON_SELECTED, and it returns false even when it duplicates.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		switch(keyCode) {
			case (Keys.P):
				createPolygon();
				return true;

			case (Keys.A):
				addEditHandle();
				return true;

			case (Keys.FORWARD_DEL):
				if(getState() == State.VERTEX_SELECTED)
					deleteActiveVertex();
				else if(getState() == State.POLYGON_SELECTED)
					deleteActivePolygon();
				else if(getState() == State.POINT_SELECTED)
					deleteActivePoint();
				return true;

			case (Keys.D):
				if(getState() == State.POLYGON_SELECTED && Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)) {
					duplicateActivePolygon();
				}
				break;
		}
		return false;
	}

	/**
	 * The UI's main draw button passes null, which clears the type, so creation is refused until a
	 * sidebar type is picked.
	 */
	public void drawPolygon(Object polygon) {
		setCurrentPolygonType(polygon);
		setState(State.CREATE_POLYGON);
	}
	
	public void drawPoint(Object point) {
		setCurrentPointType(point);
		setState(State.CREATE_POINT);
	}

	/**
	 * The UI must be a PolygonLayerUiElements, or the cast throws.
	 */
	@Override
	public void setUI(LayerUi ui) {
		super.setUI(ui);
		ui_elements = (PolygonLayerUiElements) ui;
	}

	public void setCurrentPolygonType(Object polygon) {
		current_polygon_type = polygon;
		ui_elements.onCurrentPolygonChanged(polygon);
	}
	
	public void setCurrentPointType(Object point) {
		current_point_type = point;
		ui_elements.onCurrentPointChanged(point);
	}

	public State getState() {
		return current_state;
	}

	public Array<Object> getSupportedPolygons() {
		return supported_polygons;
	}
	
	public Array<Object> getSupportedPoints() {
		return supported_points;
	}

}
