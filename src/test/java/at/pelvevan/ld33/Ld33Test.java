/*
 * Tests Ld33 end to end, the way a player would drive it. Each test builds a fresh Ld33 and sends
 * key, touch and scroll events to whatever processor Gdx.input currently holds: the main menu
 * first, then the game's controls after the start click. It advances time by calling render once
 * per frame. Private fields are read by reflection. Every message the game dispatches is recorded,
 * so the tests can check selections and events by type and count. The helpers place entities, turn
 * world points into pixel clicks, and search the Ashley engine and the scene2d stages.
 */
package at.pelvevan.ld33;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HayBundleComponent;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.components.HydraComponent;
import at.pelvevan.ld33.components.ParticleEffectComponent;
import at.pelvevan.ld33.components.TreeComponent;
import at.pelvevan.ld33.game.Game;
import at.pelvevan.ld33.game.GameLogic;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.game.ui.HeadButton;
import at.pelvevan.ld33.game.ui.ToolTip;
import at.pelvevan.ld33.game.ui.Ui;
import at.pelvevan.ld33.map.WorldMapConfiguration;
import at.pelvevan.ld33.menu.MainMenu;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.messages.HeadSelectedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;
import at.pelvevan.ld33.systems.render.HighlightTargetsSystem;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game's jobs as played: input through the main menu and the game's input multiplexer,
 * frames through Ld33.render.
 */
class Ld33Test {

    /**
     * These references are all taken from this test's own Ld33 instance in create.
     */
    private Ld33 ld33;
    private Game game;
    private GameLogic logic;
    private PooledEngine engine;
    private Ui hud;
    /**
     * Records every message in dispatch order, so lastType and count can inspect them later.
     */
    private final Array<Message> messages = new Array<>();
    /**
     * Records the head carried by each UI_HEAD_SLECTED message, so peek returns the head selected
     * most recently.
     */
    private final Array<Entity> selected = new Array<>();

    @BeforeEach
    void create() {
        // This runs before Ld33 is constructed and created, once for every test.
        GdxStandIn.init();
        ld33 = new Ld33();
        ld33.create();
        game = field(ld33, "game");
        logic = game.getLogic();
        engine = logic.getEngine();
        hud = field(game, "hud");
        // The listener is added after create, so only messages sent during the test itself are
        // recorded.
        game.getMessageDispatcher().addListener(msg -> {
            messages.add(msg);
            if (msg.type == MessageType.UI_HEAD_SLECTED) selected.add(((HeadSelectedMessage) msg).head);
        });
    }

    @Test
    void titleScreenAnimatesTitleAndShowsFourTooltips() {
        MainMenu menu = field(ld33, "main_menu");
        assertSame(menu, input());
        Actor title = field(menu, "title_container");
        frames(3);
        assertTrue(title.isVisible());
        assertTrue(title.getScaleX() > 1);
        frames(60);
        assertEquals(1, title.getScaleX(), 1e-4);
        assertTrue(texts(menu).containsAll(Array.with("Hydra Confusion", "get your heads together", "Click to start"), false));
        assertEquals(4, actors(menu.getRoot(), ToolTip.class).size);
    }

    @Test
    void clickStartsGameWithPondHydraThreeHeadsAndFood() {
        startGame();
        assertSame(game.getControls(), input());
        MeshMap map = field(game, "mesh_map");
        WorldMapConfiguration config = (WorldMapConfiguration) map.getConfig();
        assertSame(config.getCellType(WorldMapConfiguration.Type.WATER), map.getCellTypeAt(32, 32));
        int herbs = 0;
        for (int x = 0; x < 65; x++)
            for (int y = 0; y < 65; y++)
                if (map.getCellTypeAt(x, y) == config.getCellType(WorldMapConfiguration.Type.HERBS)) herbs++;
        assertTrue(herbs > 0);
        assertEquals(map.getCenter(), hydraPosition());
        // The three starting heads come in a fixed order: DEFAULT, COWLIKE, then BURNY. Their
        // indices in heads() match hotkeys 1 to 3.
        assertEquals(Array.with(HeadType.DEFAULT, HeadType.COWLIKE, HeadType.BURNY), headTypes());
        assertEquals(80, all(HayBundleComponent.class).size());
        assertEquals(80, all(TreeComponent.class).size());
        for (Entity food : all(HayBundleComponent.class))
            assertNotEquals(config.getCellType(WorldMapConfiguration.Type.WATER), map.getCellTypeAt(body(food).getPosition()));
        assertEquals(3, buttons().size);
        assertEquals(0, logic.getScore());
    }

    @Test
    void rightClickOrLeftClickOnGroundMovesHydraAndCameraFollows() {
        startGame();
        input().keyDown(Input.Keys.NUM_1);
        Vector2 start = hydraPosition().cpy();
        click(start.x + 200, start.y, Input.Buttons.RIGHT);
        frames(90);
        assertTrue(hydraPosition().x > start.x + 10);
        assertTrue(game.getCamera().getX() > start.x);

        input().keyDown(Input.Keys.NUM_1);
        Vector2 before = hydraPosition().cpy();
        click(before.x, before.y - 300, Input.Buttons.LEFT);
        frames(240);
        assertTrue(hydraPosition().y < before.y - 10);
        Rectangle bounds = ((MeshMap) field(game, "mesh_map")).getRectangle();
        // Moving toward the bottom edge must not bring the camera's bottom below the map bounds,
        // up to a tolerance of 1e-3.
        assertTrue(game.getCamera().getBottomY() >= bounds.y - 1e-3);
    }

    @Test
    void hydraTramplesGrassSplashesWaterAndSmashesFood() {
        startGame();
        frames(1);
        assertTrue(hasParticle(Repository.ParticleEffectId.EXPLOSION_WATER));

        MeshMap map = field(game, "mesh_map");
        WorldMapConfiguration config = (WorldMapConfiguration) map.getConfig();
        Entity hay = all(HayBundleComponent.class).first();
        Vector2 spot = new Vector2(100, 100);
        // Setting the spot to grass makes the trample visible: a single frame on that spot turns
        // it into soil. In the same frame, the hay 10 units away loses its HayBundleComponent and
        // gives off hay and smoke effects.
        map.setCellTypeAt(spot, config.getCellType(WorldMapConfiguration.Type.GRASS));
        body(hydra()).setPosition(spot);
        body(hay).setPosition(spot.x + 10, spot.y);
        frames(1);
        assertSame(config.getCellType(WorldMapConfiguration.Type.SOIL), map.getCellTypeAt(spot));
        assertTrue(hasParticle(Repository.ParticleEffectId.EXPLOSION_SOIL));
        assertNull(hay.getComponent(HayBundleComponent.class));
        assertTrue(hasParticle(Repository.ParticleEffectId.EXPLOSION_HAY));
        assertTrue(hasParticle(Repository.ParticleEffectId.EXPLOSION_SMOKE));
        assertTrue(game.getCamera().getShakeAmount() > 0);
    }

    @Test
    void headIsSelectedByButtonKeyOrClickAndUnselectedBySelectingAgain() {
        startGame();
        frames(5);
        Entity default_head = heads().get(0);
        input().keyDown(Input.Keys.NUM_1);
        assertEquals(Array.with(default_head), selected);
        assertTrue(texts(hud).contains("A real hydra head is not picky! Hydro will eat anything", false));
        // The extras map of HighlightTargetsSystem holds one entry per highlighted target.
        ObjectMap<Entity, ?> markers = field(engine.getSystem(HighlightTargetsSystem.class), "extras");
        assertEquals(160, markers.size);

        input().keyDown(Input.Keys.NUM_1);
        assertTrue(lastType() == MessageType.UI_HEAD_UNSLECTED);
        assertEquals(0, markers.size);

        Entity cow_head = heads().get(1);
        Vector2 at = body(cow_head).getPosition();
        click(at.x, at.y, Input.Buttons.LEFT);
        assertSame(cow_head, selected.peek());
        assertEquals(80, markers.size);
    }

    @Test
    void validTargetIsEatenAndWrongTargetGrowsANewHead() {
        startGame();
        frames(100);
        Entity cow_head = heads().get(1);
        component(cow_head, HeadComponent.class).happiness = 5;
        input().keyDown(Input.Keys.NUM_2);
        Entity hay = all(HayBundleComponent.class).first();
        attackWith(cow_head, hay);
        assertNull(hay.getComponent(HayBundleComponent.class));
        assertEquals(15, logic.getScore());
        assertTrue(component(cow_head, HeadComponent.class).happiness > 25);
        assertEquals(1, count(MessageType.HEAD_HIT_VALID_TARGET));

        frames(100);
        Entity tree = all(TreeComponent.class).first();
        attackWith(cow_head, tree);
        assertNull(tree.getComponent(TreeComponent.class));
        assertEquals(1, count(MessageType.HEAD_HIT_WRONG_TARGET));
        assertEquals(4, heads().size());
        assertEquals(15 + 4, logic.getScore());
        assertEquals(4, buttons().size);
        assertTrue(game.getCamera().getShakeAmount() > 0);
        input().keyDown(Input.Keys.NUM_2);
        input().keyDown(Input.Keys.NUM_4);
        assertSame(heads().get(3), selected.peek());
    }

    @Test
    void clicksOnFoodAreIgnoredWhileTheHeadCoolsDown() {
        startGame();
        frames(100);
        Entity head = heads().get(0);
        input().keyDown(Input.Keys.NUM_1);
        Entity first = all(HayBundleComponent.class).first();
        placeBeside(head, first);
        clickOn(first);
        clickOn(first);
        assertEquals(1, count(MessageType.HEAD_ATTACKED));
        frames(30);
        float progress = field(field(buttons().first(), "cooldown_progress"), "progress");
        assertTrue(progress > 0 && progress < 1);

        frames(100);
        Entity second = all(HayBundleComponent.class).first();
        placeBeside(head, second);
        clickOn(second);
        assertEquals(2, count(MessageType.HEAD_ATTACKED));
    }

    @Test
    void happinessDrainsAndRunningOutEndsTheGame() {
        startGame();
        frames(60);
        HeadComponent head = component(heads().get(0), HeadComponent.class);
        assertEquals(29, head.happiness, 0.1f);
        head.happiness = 5;
        frames(2);
        Actor bar = field(buttons().first(), "happiness_actor");
        assertEquals(0, bar.getColor().g);

        head.happiness = 0.01f;
        frames(30);
        Actor game_over = field(hud, "game_over_container");
        assertTrue(game_over.isVisible());
        input().keyDown(Input.Keys.NUM_1);
        assertEquals(0, selected.size);
    }

    @Test
    void escapeOrAClickAfterGameOverRestartsTheGame() {
        startGame();
        frames(100);
        input().keyDown(Input.Keys.NUM_2);
        attackWith(heads().get(1), all(TreeComponent.class).first());
        assertEquals(4, buttons().size);

        input().keyDown(Input.Keys.ESCAPE);
        assertFresh();

        component(heads().get(0), HeadComponent.class).happiness = 0;
        frames(2);
        click(0, 0, Input.Buttons.LEFT);
        assertTrue(((Actor) field(hud, "game_over_container")).isVisible());
        frames(70);
        click(0, 0, Input.Buttons.LEFT);
        assertFresh();
        input().keyDown(Input.Keys.NUM_1);
        assertSame(heads().get(0), selected.peek());
    }

    @Test
    void hudScaleKeysAndWheelZoom() {
        startGame();
        ScreenViewport viewport = (ScreenViewport) hud.getViewport();
        input().keyDown(Input.Keys.MINUS);
        assertEquals(1.1f, viewport.getUnitsPerPixel(), 1e-4);
        input().keyDown(Input.Keys.PLUS);
        input().keyDown(Input.Keys.NUMPAD_ADD);
        assertEquals(0.9f, viewport.getUnitsPerPixel(), 1e-4);
        input().keyDown(Input.Keys.ENTER);
        assertEquals(1f, viewport.getUnitsPerPixel(), 1e-4);

        float zoom = game.getCamera().getZoom();
        input().scrolled(0, 1);
        assertEquals(zoom + 0.1f, game.getCamera().getZoom(), 1e-4);
    }

    @Test
    void muteIsStoredAndReadBackOnTheNextStart() {
        ld33.setMuted(true);
        assertTrue(ld33.isMuted());
        Ld33 next = new Ld33();
        next.create();
        assertTrue(next.isMuted());
        next.setMuted(false);
        Ld33 third = new Ld33();
        third.create();
        assertFalse(third.isMuted());
    }

    @Test
    void menuHudAndWorldCameraFollowTheWindowSize() {
        ld33.resize(800, 600);
        assertEquals(800, ((Stage) field(ld33, "main_menu")).getViewport().getScreenWidth());
        assertEquals(600, hud.getViewport().getScreenHeight());
        assertEquals(800f / 600f, game.getCamera().getAspectRatio(), 1e-4);
    }

    // Helpers

    private void assertFresh() {
        // This is the state right after a restart: score 0, three heads with hotkeys 1 to 3, and
        // all 80 trees.
        assertEquals(0, logic.getScore());
        assertEquals(3, heads().size());
        assertEquals(Array.with("1", "2", "3"), hotKeys());
        assertEquals(80, all(TreeComponent.class).size());
    }

    private void startGame() {
        // A full press and release at (640, 360) sent to the menu, then one frame so the game is
        // set up before the test goes on.
        input().touchDown(640, 360, 0, Input.Buttons.LEFT);
        input().touchUp(640, 360, 0, Input.Buttons.LEFT);
        frames(1);
    }

    private void attackWith(Entity head, Entity food) {
        // Clicking the food with its head selected starts the attack. The 70 frames after it let
        // the attack finish.
        placeBeside(head, food);
        clickOn(food);
        frames(70);
    }

    /** Sets the food down 40 units in front of the head's tip, within its reach. */
    private void placeBeside(Entity head, Entity food) {
        Vector2 tip = body(head).getPosition();
        // The offset runs from the hydra's centre through the tip. For example, with the hydra at
        // (0, 0) and the tip at (30, 40), the unit direction (0.6, 0.8) times 40 is (24, 32), so
        // the food goes to (54, 72).
        Vector2 out = tip.cpy().sub(hydraPosition()).nor().scl(40).add(tip);
        body(food).setPosition(out);
    }

    private void clickOn(Entity food) {
        Vector2 at = body(food).getPosition();
        click(at.x, at.y, Input.Buttons.LEFT);
    }

    private void click(float world_x, float world_y, int button) {
        Vector2 pixel = new Vector2(world_x, world_y);
        // The camera turns the world point into pixels. The y value is then flipped against
        // GdxStandIn.HEIGHT, because touch events count y from the top of the window.
        game.getCamera().worldToPixelCoordinates(pixel);
        int x = Math.round(pixel.x);
        int y = GdxStandIn.HEIGHT - Math.round(pixel.y);
        // Each click is a press and a release at the same pixel.
        input().touchDown(x, y, 0, button);
        input().touchUp(x, y, 0, button);
    }

    private void frames(int count) {
        // Each frame is one call to Ld33.render, so every timing in these tests is counted in
        // render calls.
        for (int i = 0; i < count; i++) ld33.render();
    }

    private InputProcessor input() {
        // The processor is looked up on every call, so events follow the switch from the menu to
        // the game controls.
        return Gdx.input.getInputProcessor();
    }

    private ImmutableArray<Entity> all(Class<? extends Component> type) {
        // These are the engine's entities that have the given component right now. Entities that
        // lose it, such as eaten hay, drop out of later calls.
        return engine.getEntitiesFor(Family.all(type).get());
    }

    private ImmutableArray<Entity> heads() {
        return all(HeadComponent.class);
    }

    private Array<HeadType> headTypes() {
        Array<HeadType> types = new Array<>();
        for (Entity head : heads()) types.add(component(head, HeadComponent.class).type);
        return types;
    }

    private Entity hydra() {
        return all(HydraComponent.class).first();
    }

    private Vector2 hydraPosition() {
        return body(hydra()).getPosition();
    }

    private static com.pridavo.collision.Body body(Entity entity) {
        return entity.getComponent(BodyComponent.class).body;
    }

    private static <T extends Component> T component(Entity entity, Class<T> type) {
        return entity.getComponent(type);
    }

    private boolean hasParticle(Repository.ParticleEffectId id) {
        for (Entity effect : all(ParticleEffectComponent.class))
            if (component(effect, ParticleEffectComponent.class).id == id) return true;
        return false;
    }

    private Array<HeadButton> buttons() {
        return actors(hud.getRoot(), HeadButton.class);
    }

    private Array<String> hotKeys() {
        Array<String> keys = new Array<>();
        for (HeadButton button : buttons()) keys.add(((Label) field(button, "hotkey_label")).getText().toString());
        return keys;
    }

    private MessageType lastType() {
        // This must not be called before any message is recorded.
        return (MessageType) messages.peek().type;
    }

    private int count(MessageType type) {
        int count = 0;
        for (Message message : messages) if (message.type == type) count++;
        return count;
    }

    private static Array<String> texts(Stage stage) {
        Array<String> texts = new Array<>();
        for (Label label : actors(stage.getRoot(), Label.class)) texts.add(label.getText().toString());
        return texts;
    }

    private static <T extends Actor> Array<T> actors(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        // Searches depth first, so actors nested in child groups are found too, in scene order.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(actors((Group) child, type));
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Walks from the object's class up through each superclass, so private fields declared in
        // a base class are found too. The test fails if no class in the chain declares the name.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
