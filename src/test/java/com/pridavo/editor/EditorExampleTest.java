/*
 * Drives the level editor example through the InputProcessor it installs, so each tap, drag, wheel
 * step and key takes the path real input would. World points become screen pixels through the
 * editor's camera, events are fed in, and every helper renders a frame afterwards so the UI and
 * layers catch up before the next step. Each test starts from a fresh example, created and
 * rendered once in the setup. Results are read back through the layers' getters and the visible UI
 * actor tree, and the tile cells are read through reflection.
 */
package com.pridavo.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.pridavo.editor.EditorExample.Cow;
import com.pridavo.editor.base.EditorUI;
import com.pridavo.editor.base.actors.PointActor;
import com.pridavo.editor.base.actors.PolygonActor;
import com.pridavo.editor.base.layers.CustomLayer;
import com.pridavo.editor.base.layers.Layer;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.PolygonLayerUiElements;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.editor.base.layers.point.PointSelector;
import com.pridavo.editor.base.properties.ui.PropertiesWindow;
import com.pridavo.editor.base.ui.Sidebar;
import com.pridavo.editor.base.ui.SidebarButton;
import com.pridavo.editor.base.ui.ToolBar;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the level editor example through its input processor, as a person at the window would.
 */
class EditorExampleTest {
	EditorExample ex;
	InputProcessor in;

	@BeforeEach
	void start() {
		// GdxStandIn.init must run first, because create and the processor lookup go through the
		// static Gdx fields.
		GdxStandIn.init();
		ex = new EditorExample();
		ex.create();
		ex.render();
		in = Gdx.input.getInputProcessor();
	}

	@Test
	void frameClipsLayersToTheBoundsDrawsTheUiOnTopAndResizes() {
		List<Object> drawn = new ArrayList<>();
		// The custom layer records the scissor rectangle in force while it renders, and the UI
		// actor records its draw, so the list shows both the clipping and the draw order.
		ex.editor.addCustomLayer(new CustomLayer() {
			@Override
			public void render(GraphicsControl2d graphics_control, float delta) {
				Rectangle r = ScissorStack.peekScissors();
				drawn.add(Math.round(r.x) + "," + Math.round(r.y) + " " + Math.round(r.width) + "x" + Math.round(r.height));
			}
		});
		ex.editor.getUi().addActor(new Actor() {
			@Override
			public void draw(Batch batch, float parent_alpha) {
				drawn.add("ui");
			}
		});
		ex.render();
		// The 100x100 bounds at 24 pixels a unit, seen from the bottom left corner.
		assertEquals(List.of("0,0 2400x2400", "ui"), drawn);

		// The resize must reach both the UI viewport and the editor camera: 800 by 600 gives an
		// aspect ratio of 4/3.
		ex.resize(800, 600);
		assertEquals(800, ex.editor.getUi().getViewport().getScreenWidth());
		assertEquals(800 / 600f, ex.editor.getCamera().getAspectRatio());
	}

	@Test
	void dragsPanAndTheWheelZoomsAroundTheCursorWithinTheLimits() {
		float x = ex.editor.getCamera().getX(), y = ex.editor.getCamera().getY();
		// Dragging from world x 30 to 20 keeps the touched world point under the cursor, so the
		// camera centre moves by +10 in x and, for y going from 20 to 15, by +5 in y.
		drag(px(30, 20), px(20, 15), Buttons.LEFT);
		assertEquals(x + 10, ex.editor.getCamera().getX(), 0.01f);
		assertEquals(y + 5, ex.editor.getCamera().getY(), 0.01f);

		// A right drag pans even where the layer would take the touch, on a selected polygon.
		key(Keys.NUM_1);
		key(Keys.P);
		tap(px(30, 20));
		tap(px(31, 21));
		drag(px(31, 21), px(21, 21), Buttons.RIGHT);
		assertEquals(x + 20, ex.editor.getCamera().getX(), 0.01f);
		// The polygon's first hull point is still where it was placed, so the right drag moved
		// only the camera.
		assertEquals(new Vector2(30, 20), ex.polygon_layer.getPolygons().first().getHull()[0]);

		Vector2 cursor = px(35, 20);
		GdxStandIn.mouse_x = (int) cursor.x;
		GdxStandIn.mouse_y = (int) cursor.y;
		// Negative wheel amounts zoom in, and two steps give zoom 0.8.
		in.scrolled(0, -1);
		in.scrolled(0, -1);
		assertEquals(0.8f, ex.editor.getCamera().getZoom(), 0.001f);
		// Once a frame applies the zoom, world (35, 20) maps back to the same pixel, so the zoom
		// keeps the point under the cursor fixed.
		ex.render();
		assertEquals(cursor, px(35, 20));
		// Forty steps each way reach the clamps: the zoom stops at 3 going out and at 0.75 going
		// in.
		for (int i = 0; i < 40; i++) in.scrolled(0, 1);
		assertEquals(3f, ex.editor.getCamera().getZoom());
		for (int i = 0; i < 40; i++) in.scrolled(0, -1);
		assertEquals(0.75f, ex.editor.getCamera().getZoom());
	}

	@Test
	void theLayersButtonListsTheLayersAndPickingOneSwapsToolsAndSidebar() {
		// Only visible actors are counted, so before any switch exactly one polygon-layer panel
		// shows.
		assertEquals(1, all(PolygonLayerUiElements.class).size);
		pickLayer(ex.tile_layer);
		Array<SidebarButton> tools = all(SidebarButton.class, all(ToolBar.class).first());
		// The toolbar holds the layers button first and then the active layer's main buttons, so
		// the tile layer's first tool sits at index 1.
		assertEquals(4, tools.size);
		assertSame(ex.tile_layer.getMainButtons().first(), tools.get(1));
		assertEquals(0, all(PolygonLayerUiElements.class).size);
	}

	@Test
	void polygonsAreTypedCreatedSelectedEditedDuplicatedAndDeleted() {
		// This picks the polygon layer's first main button and the second sidebar type; the tap at
		// (40, 20) is expected to give the "water" polygon at index 0.
		tap(px(ex.polygon_layer.getMainButtons().first()));
		tap(px(all(SidebarButton.class, all(Sidebar.class).first()).get(1)));
		tap(px(40, 20));
		key(Keys.NUM_1);
		key(Keys.P);
		// Key 1 and P pick the type and tool by keyboard, and the tap at (10, 10) is expected to
		// give the "wall" polygon at index 1.
		tap(px(10, 10));
		Array<PolygonActor> polygons = ex.polygon_layer.getPolygons();
		assertEquals("water", polygons.first().getUserObject());
		PolygonActor polygon = polygons.get(1);
		assertEquals("wall", polygon.getUserObject());

		tap(px(11, 11.5f));
		assertEquals(PolygonLayer.State.POLYGON_SELECTED, ex.polygon_layer.getState());
		// Drag ends snap to whole units, so a drag ending at (16.3, 15.8) leaves the vertex at
		// (16, 16).
		drag(px(12, 12), px(16.3f, 15.8f), Buttons.LEFT);
		assertEquals(new Vector2(16, 16), polygon.getHull()[2]);
		// This drag starts inside the polygon away from a vertex, moves by (5, -5), and is
		// expected to leave hull[0] at (15, 5).
		drag(px(12, 12.5f), px(17, 7.5f), Buttons.LEFT);
		assertEquals(new Vector2(15, 5), polygon.getHull()[0]);
		// x = -3 lies outside the 100 by 100 bounds, so the vertex is held at x = 0, and y = 4.8
		// snaps to 5.
		drag(px(15, 5), px(-3, 4.8f), Buttons.LEFT);
		assertEquals(new Vector2(0, 5), polygon.getHull()[0]);

		// A inserts (2, 5) after the selected vertex (0, 5), ahead of the old second vertex (17,
		// 5).
		key(Keys.A);
		assertEquals(List.of(new Vector2(0, 5), new Vector2(2, 5), new Vector2(17, 5)), List.of(polygon.getHull()).subList(0, 3));
		// Deleting the selected vertex leaves (2, 5) first and four vertices in all.
		key(Keys.FORWARD_DEL);
		assertEquals(new Vector2(2, 5), polygon.getHull()[0]);
		assertEquals(4, polygon.getHull().length);

		tap(px(12, 5.8f));
		// Holding control is reported through GdxStandIn.keys_pressed, so D duplicates the
		// polygon; the copy is offset by (1, 1), which takes (2, 5) to (3, 6).
		GdxStandIn.keys_pressed.add(Keys.CONTROL_LEFT);
		key(Keys.D);
		assertEquals(3, polygons.size);
		assertEquals(new Vector2(3, 6), polygons.get(2).getHull()[0]);
		// Delete removes one polygon, which brings the count back to two.
		key(Keys.FORWARD_DEL);
		assertEquals(2, polygons.size);
		// O toggles the outlines, which start shown.
		key(Keys.O);
		assertFalse(ex.polygon_layer.outlinesShown());
	}

	@Test
	void typedPointsAreAddedWithTheToolDraggedAndDeleted() {
		// The polygon layer's second main button is the point tool, and the second sidebar type
		// gives "goal".
		tap(px(ex.polygon_layer.getMainButtons().get(1)));
		tap(px(all(SidebarButton.class, all(Sidebar.class).first()).get(1)));
		tap(px(20, 20));
		PointActor point = ex.polygon_layer.getPoints().first();
		assertEquals("goal", point.getUserObject());
		// The drag ends at (25.2, 21.9), which snaps to (25, 22).
		drag(px(20, 20), px(25.2f, 21.9f), Buttons.LEFT);
		assertEquals(new Vector2(25, 22), point.getPosition());
		key(Keys.FORWARD_DEL);
		assertEquals(0, ex.polygon_layer.getPoints().size);
	}

	@Test
	void tilesArePaintedChosenByNumberAndAssetsPlacedAndDeletedUntilEscape() throws Exception {
		// A left drag pans while the polygon layer is active; this moves the camera by 5, and x is
		// read after it.
		drag(px(30, 20), px(25, 20), Buttons.LEFT);
		pickLayer(ex.tile_layer);
		// Keys 2 and T pick the second tile type, as the selected second sidebar button shows.
		key(Keys.NUM_2);
		key(Keys.T);
		assertTrue(all(SidebarButton.class, all(Sidebar.class).first()).get(1).isSelected());
		float x = ex.editor.getCamera().getX();
		// With a tile tool active, a left drag paints instead of panning. The expected cells fit
		// cells two world units wide: x 5 and 9 give columns 2 and 4, and y 5 gives row 2.
		drag(px(5, 5), px(9, 5), Buttons.LEFT);
		assertEquals(x, ex.editor.getCamera().getX());
		assertEquals("soil", cells("tiles")[2][2]);
		assertEquals("soil", cells("tiles")[4][2]);

		// A switches to assets; the first sidebar asset goes into cell [3][3] at the tap on (7,
		// 7), and after D the same tap deletes it.
		key(Keys.A);
		tap(px(all(SidebarButton.class, all(Sidebar.class).first()).first()));
		tap(px(7, 7));
		assertEquals("tree", cells("assets")[3][3]);
		key(Keys.D);
		tap(px(7, 7));
		assertNull(cells("assets")[3][3]);

		// Escape drops the tool, so the next left drag pans by 10 again and paints nothing.
		key(Keys.ESCAPE);
		drag(px(20, 9), px(10, 9), Buttons.LEFT);
		assertEquals(x + 10, ex.editor.getCamera().getX(), 0.01f);
		assertNull(cells("tiles")[5][4]);
	}

	@Test
	void templatesCreatePointsWhoseHandlesSelectDragSnappedAndDelete() {
		// With snapping on, the handle drag below ends at (25, 12) rather than (25.4, 12.3).
		ex.cow_layer.setSnapToGrid(true);
		Cow cow = placeCow();
		Actor handle = ex.cow_layer.getOverlay().getChildren().first();
		assertEquals("cow", cow.toString());
		drag(px(handle), px(25.4f, 12.3f), Buttons.LEFT);
		assertEquals(new Vector2(25, 12), ((PointSelector<?>) handle.getUserObject()).getPosition());
		// The dragged handle turns orange and opens one properties window; DEL removes the point
		// together with its handle and window.
		assertEquals(Color.ORANGE, handle.getColor());
		assertEquals(1, all(PropertiesWindow.class).size);
		key(Keys.DEL);
		assertEquals(0, ex.cow_layer.getOverlay().getChildren().size);
		assertEquals(0, all(PropertiesWindow.class).size);
	}

	@Test
	void thePropertiesWindowListsFloatFieldsAndItsSlidersWriteAndRefresh() {
		Cow cow = placeCow();
		Actor handle = ex.cow_layer.getOverlay().getChildren().first();
		tap(px(handle));
		PropertiesWindow window = all(PropertiesWindow.class).first();
		List<String> names = new ArrayList<>();
		// Labels come back in drawing order, one for each float field of Cow.
		for (Label label : all(Label.class, window)) names.add(label.getText().toString());
		assertEquals("Properties: cow", window.getTitleLabel().getText().toString());
		assertEquals(List.of("speed", "weight"), names);
		Slider speed = all(Slider.class, window).first();
		// A tap at 80 percent of the slider's width sets speed above 5 and writes the slider value
		// to cow.speed.
		tap(px(speed, speed.getWidth() * 0.8f, speed.getHeight() / 2));
		assertTrue(cow.speed > 5);
		assertEquals(speed.getValue(), cow.speed);

		// A value the object changes while its handle is dragged shows at once.
		Vector2 p = px(handle);
		// The handle stays pressed while the field changes, and the next drag event refreshes the
		// weight slider to 1.
		in.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		cow.weight = 1;
		in.touchDragged((int) p.x + 30, (int) p.y, 0);
		assertEquals(1f, all(Slider.class, window).get(1).getValue());
	}

	@Test
	void aNewUiGetsTheEditorSoItsLayerListActivatesLayers() {
		// The new EditorUI needs the resize to size its viewport and updateLayers to fill its
		// layer list before the frame.
		ex.editor.setUI(new EditorUI(ex.editor.getUi().getStyle(), new ScreenViewport(), new SpriteBatch()));
		ex.resize(GdxStandIn.WIDTH, GdxStandIn.HEIGHT);
		ex.editor.updateLayers();
		ex.render();
		SidebarButton layers_button = all(SidebarButton.class, all(ToolBar.class).first()).first();
		tap(px(layers_button));
		// a second update still lists the newest layer first
		assertEquals(Array.with(ex.cow_layer, ex.tile_layer, ex.polygon_layer), all(com.badlogic.gdx.scenes.scene2d.ui.List.class).first().getItems());
		// The second tap closes the list, and pickLayer then works on the new UI.
		tap(px(layers_button));
		pickLayer(ex.tile_layer);
		assertSame(ex.tile_layer.getMainButtons().first(), all(SidebarButton.class, all(ToolBar.class).first()).get(1));
	}

	// ---- helpers

	Cow placeCow() {
		// Activating the cow layer and rendering makes its template the first sidebar button. The
		// tap at (20, 10) places a cow, which is read back through the handle's PointSelector.
		ex.editor.setActiveLayer(ex.cow_layer);
		ex.render();
		tap(px(all(SidebarButton.class, all(Sidebar.class).first()).first()));
		tap(px(20, 10));
		return (Cow) ((PointSelector<?>) ex.cow_layer.getOverlay().getChildren().first().getUserObject()).getObject();
	}

	Object[][] cells(String name) throws Exception {
		// Reflection reads TileLayer's grids "tiles" and "assets", which are indexed [x][y] in the
		// checks above.
		Field field = TileLayer.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Object[][]) field.get(ex.tile_layer);
	}

	/** Screen pixel, y down, of a world point. */
	Vector2 px(float x, float y) {
		Vector2 p = new Vector2(x, y);
		// worldToPixelCoordinates counts y up from the bottom, while input events count it down,
		// so y is flipped against the window height: 100 up becomes 620 in a 720-pixel window.
		// Rounding keeps the int casts in tap and drag exact.
		ex.editor.getCamera().worldToPixelCoordinates(p);
		return p.set(Math.round(p.x), GdxStandIn.HEIGHT - Math.round(p.y));
	}

	/** Screen pixel, y down, of an actor's centre. */
	Vector2 px(Actor actor) {
		return px(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	Vector2 px(Actor actor, float x, float y) {
		// stageToScreenCoordinates already returns y down, so only rounding is needed.
		Vector2 p = ex.editor.getUi().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
		return p.set(Math.round(p.x), Math.round(p.y));
	}

	void tap(Vector2 p) {
		in.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		in.touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
		// Rendering after each gesture lets the UI and layers act on it before the next event.
		ex.render();
	}

	void drag(Vector2 from, Vector2 to, int button) {
		GdxStandIn.buttons_pressed.add(button);
		in.touchDown((int) from.x, (int) from.y, 0, button);
		// Four drag events are sent, at a quarter, half, three quarters and all of the way, and
		// the last one lands on the end point before the release.
		for (int i = 1; i <= 4; i++) {
			in.touchDragged((int) (from.x + (to.x - from.x) * i / 4), (int) (from.y + (to.y - from.y) * i / 4), 0);
		}
		in.touchUp((int) to.x, (int) to.y, 0, button);
		GdxStandIn.buttons_pressed.remove(button);
		ex.render();
	}

	void key(int key_code) {
		in.keyDown(key_code);
		in.keyUp(key_code);
		ex.render();
	}

	/** Opens the layer list with the toolbar's layers button, taps the layer's row and closes it. */
	void pickLayer(Layer layer) {
		SidebarButton layers_button = all(SidebarButton.class, all(ToolBar.class).first()).first();
		tap(px(layers_button));
		@SuppressWarnings("unchecked")
		com.badlogic.gdx.scenes.scene2d.ui.List<Layer> list = all(com.badlogic.gdx.scenes.scene2d.ui.List.class).first();
		int index = list.getItems().indexOf(layer, true);
		// List rows run down from the top while local y runs up, so row i is centred at height -
		// (i + 0.5) × itemHeight; row 0 is half a row below the top.
		tap(px(list, 10, list.getHeight() - (index + 0.5f) * list.getItemHeight()));
		tap(px(layers_button));
	}

	<T> Array<T> all(Class<T> type) {
		return all(type, ex.editor.getUi().getRoot());
	}

	/** Every visible actor of the type under the group, in drawing order. */
	@SuppressWarnings("unchecked")
	<T> Array<T> all(Class<T> type, Actor actor) {
		Array<T> found = new Array<>();
		// Hidden subtrees are skipped, so closed windows and inactive layer panels are not
		// counted.
		if (!actor.isVisible()) return found;
		if (type.isInstance(actor)) found.add((T) actor);
		if (actor instanceof Group) {
			// Each parent is visited before its children, in child order, which is the drawing
			// order.
			for (Actor child : ((Group) actor).getChildren()) found.addAll(all(type, child));
		}
		return found;
	}
}
