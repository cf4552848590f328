/*
 * A scene2d stage draws the numbered head-button bar, the tooltip, the score and the game-over
 * banner, and turns keyboard and gesture input into game commands. It listens on the message
 * dispatcher: HEAD_SPAWNED adds a numbered button for the new head, and HAPPINESS_DEPLETED
 * switches into game-over mode. Button clicks, number keys and touches near a head all pass
 * through onUserSelectsHead, which keeps selected_head_entity and the button highlight in step and
 * dispatches selection messages. World touches are converted through the game camera and then move
 * the monster, attack with the selected head, or select a head. reset() brings the stage back to a
 * playable state after a game over.
 */
package at.pelvevan.ld33.game.ui;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.game.Game;
import at.pelvevan.ld33.game.GameLogic;
import at.pelvevan.ld33.game.WorldCamera;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadAttackedMessage;
import at.pelvevan.ld33.msg.messages.HeadSelectedMessage;
import at.pelvevan.ld33.msg.messages.HeadSpawnedMessage;
import at.pelvevan.ld33.msg.messages.HeadUnselectedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class Ui extends Stage implements MessageListener, GestureDetector.GestureListener
{
  private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);
  private Repository repository;
  private HorizontalGroup group;
  private MessageDispatcher dispatcher;
  /**
   * Lets selection code find the button for a head entity. Entries are added on HEAD_SPAWNED.
   */
  private ObjectMap<Entity, HeadButton> head_actor_mapper = new ObjectMap<>();
  /**
   * Null when no head is selected. Selecting the same entity a second time toggles it off.
   */
  private Entity selected_head_entity;
  private WorldCamera camera;
  private GameLogic logic;
  private Game game;
  /**
   * A reused vector for converting touch and drag coordinates, so no object is allocated per
   * event. Each handler overwrites it.
   */
  private Vector2 touch_helper = new Vector2();
  private boolean free_camera = false;
  private ToolTip tool_tip;
  private ScreenViewport viewport;
  private boolean game_over = false;
  private Container<Label> game_over_container;
  /**
   * Seconds left before a touch may restart the game. onGameOver sets it to 1 and act counts it
   * down, so touchDown restarts only once it drops below 0.
   */
  private float restart_click_delay = 0;
  private Label score;

  public Ui(Batch batch, Repository repository, MessageDispatcher dispatcher, Game game)
  {
    // The stage has its own ScreenViewport, separate from the world camera. The zoom keys change
    // only the UI scale.
    super(new ScreenViewport(), batch);
    viewport = (ScreenViewport) getViewport();
    this.repository = repository;
    this.dispatcher = dispatcher;
    this.camera = game.getCamera();
    this.logic = game.getLogic();
    this.game = game;
    dispatcher.addListener(this);

    Table table = new Table();
    group = new HorizontalGroup();
    group.space(10);
    table.setFillParent(true);
    // The cell expands to fill the full-screen table and aligns bottom, so the button bar sits
    // centered along the bottom edge.
    table.add(group).align(Align.bottom).expand();
    addActor(table);

    tool_tip = new ToolTip(repository);
    // Alpha 0 keeps the tooltip invisible until it is shown.
    tool_tip.getColor().a = 0;
    Container<Table> layout_container = new Container<>(tool_tip);
    layout_container.setFillParent(true);
    layout_container.align(Align.topLeft).pad(10.0f);
    addActor(layout_container);

    Label.LabelStyle style = new Label.LabelStyle();
    style.font = repository.getFontCopy();

    Label game_over = new Label("GAME OVER", style);
    game_over_container = new Container<Label>(game_over);
    game_over_container.setTransform(true);
    game_over_container.setOrigin(game_over_container.getWidth() / 2, game_over_container.getHeight() / 2);
    // Hidden until onGameOver runs its visible-then-fade-in action.
    game_over_container.setVisible(false);
    Table game_over_overlay = new Table();
    game_over_overlay.setFillParent(true);
    game_over_overlay.add(game_over_container);
    addActor(game_over_overlay);

    score = new Label("0", style);
    score.setFontScale(0.8f);
    Container<Actor> score_pos_container = new Container<>(score);
    score_pos_container.setFillParent(true);
    score_pos_container.align(Align.topRight).padRight(5);
    addActor(score_pos_container);
  }

  @Override
  public void act(float delta)
  {
    // super.act advances actions such as the game-over fade. The score text is then refreshed from
    // the logic every frame.
    super.act(delta);

    score.setText(Integer.toString(logic.getScore()));

    if (game_over)
      restart_click_delay -= delta;
  }

  /**
   * idx is the 1-based hotkey number, with 10 standing for the 0 key. With 3 buttons, idx 4
   * returns and idx 3 clicks child 2. The call needs listener 0 of the button to be a
   * ClickListener, and it passes a null event.
   */
  private void clickHeadButton(int idx)
  {
    if (idx > group.getChildren().size)
      return;
    Actor button = group.getChildren().get(idx - 1);
    if (button != null)
      ((ClickListener) button.getListeners().get(0)).clicked(null, 0, 0);
  }

  private HeadButton createHeadButton(Entity head_entity)
  {
    HeadButton button = new HeadButton(repository, head_entity);
    group.addActor(button);
    // The hotkey label is the 1-based position of the button just after it is added, which matches
    // the idx - 1 lookup in clickHeadButton.
    button.setHotKeyText(Integer.toString(group.getChildren().size));
    return button;
  }

  private void onUserUnselectsHead(Entity entity)
  {
    // A null entity does nothing, so reset can call this when no head is selected.
    if (entity != null)
    {
      unselectHead();
      dispatcher.get(HeadUnselectedMessage.class).set(entity).dispatch();
    }
  }

  private void onUserSelectsHead(Entity entity)
  {
    // A repeated selection of the same head toggles it off and dispatches HeadUnselectedMessage.
    if (selected_head_entity == entity)
    {
      onUserUnselectsHead(entity);
      return;
    }

    // Switching heads clears the old highlight and tooltip locally, but no unselect message is
    // sent for the previous head.
    unselectHead();

    tool_tip.showTooltipFor(head_mapper.get(entity).type);
    selected_head_entity = entity;
    HeadButton head = head_actor_mapper.get(entity);
    // The entity must already be in head_actor_mapper, which happens on HEAD_SPAWNED.
    head.setSelected(true);

    dispatcher.get(HeadSelectedMessage.class).set(entity).dispatch();
  }

  private void onGameOver()
  {
    // The guard makes repeated HAPPINESS_DEPLETED messages harmless: the delay, sound and fade
    // start only once.
    if (!game_over)
    {
      game_over = true;
      restart_click_delay = 1;
      // Disabling touch on the root stops button clicks. The key and gesture handlers check
      // game_over themselves.
      getRoot().setTouchable(Touchable.disabled);
      game_over_container.addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(0.4f)));
      repository.play(Repository.SoundId.END);
    }
  }

  protected void bla()
  {
    Gdx.app.log("asd", "FINISHED!");
  }

  private void unselectHead()
  {
    // This clears only the local UI state. Callers decide whether to dispatch
    // HeadUnselectedMessage.
    if (selected_head_entity != null)
    {
      HeadButton last_selected = head_actor_mapper.get(selected_head_entity);
      last_selected.setSelected(false);
      tool_tip.clear();
      selected_head_entity = null;
    }
  }

  public void reset()
  {
    game_over_container.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
    game_over = false;
    getRoot().setTouchable(Touchable.enabled);
    // Any head still selected gets its HeadUnselectedMessage. Clearing the group means buttons
    // spawned later are numbered from 1 again.
    onUserUnselectsHead(selected_head_entity);
    group.clear();
  }

  @Override
  public void handleMessage(Message message)
  {
    // Message types other than the two listed are ignored.
    switch ((MessageType) message.type)
    {
      case HEAD_SPAWNED:
        HeadSpawnedMessage msg = (HeadSpawnedMessage) message;
        HeadButton head = createHeadButton(msg.entity);
        head.addListener(new HydraIconClickListener(msg.entity));
        head_actor_mapper.put(msg.entity, head);
        break;
      case HAPPINESS_DEPLETED:
        onGameOver();
        break;
    }
  }

  @Override
  public boolean keyDown(int keycode)
  {
    // During game over every key is consumed, and only ESCAPE restarts.
    if (game_over)
    {
      if (keycode == Input.Keys.ESCAPE)
        game.start();
      return true;
    }

    switch (keycode)
    {
      // NUM_1 to NUM_9 click buttons 1 to 9, and NUM_0 clicks the tenth.
      case Input.Keys.NUM_1:
        clickHeadButton(1);
        break;
      case Input.Keys.NUM_2:
        clickHeadButton(2);
        break;
      case Input.Keys.NUM_3:
        clickHeadButton(3);
        break;
      case Input.Keys.NUM_4:
        clickHeadButton(4);
        break;
      case Input.Keys.NUM_5:
        clickHeadButton(5);
        break;
      case Input.Keys.NUM_6:
        clickHeadButton(6);
        break;
      case Input.Keys.NUM_7:
        clickHeadButton(7);
        break;
      case Input.Keys.NUM_8:
        clickHeadButton(8);
        break;
      case Input.Keys.NUM_9:
        clickHeadButton(9);
        break;
      case Input.Keys.NUM_0:
        clickHeadButton(10);
        break;

      // MINUS adds 0.1 units per pixel, up to 2.0, which shrinks the UI (1.0 becomes 1.1). PLUS
      // subtracts down to 0.5, and ENTER resets to 1. Each change is followed by an update that
      // recenters the camera.
      case Input.Keys.MINUS:
        viewport.setUnitsPerPixel(Math.min(viewport.getUnitsPerPixel() + 0.1f, 2.0f));
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        break;

      case Input.Keys.PLUS:
      case Input.Keys.NUMPAD_ADD:
        viewport.setUnitsPerPixel(Math.max(viewport.getUnitsPerPixel() - 0.1f, 0.5f));
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        break;

      case Input.Keys.ENTER:
        viewport.setUnitsPerPixel(1);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        break;
      case Input.Keys.ESCAPE:
        game.start();
        break;
    }

    // False is returned even for handled keys, so other input processors still receive them.
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY)
  {
    if (game_over)
      return true;
    // Each scroll step adds 0.1 × amountY to the zoom; amountY 1 takes zoom 1.0 to 1.1. No clamp
    // is applied here.
    camera.setZoom(camera.getZoom() + amountY * 0.1f);
    return true;
  }

  @Override
  public boolean pan(float x, float y, float deltaX, float deltaY)
  {
    if (game_over)
      return true;
    // Dragging moves the camera only when free_camera is set. The pixel delta is converted to
    // world units, and x is negated while y is not.
    if (free_camera)
    {
      touch_helper.set(deltaX, deltaY);
      camera.draggedPixelsToWorldCoordinates(touch_helper);
      camera.movePosition(-touch_helper.x, touch_helper.y);
      camera.update();
      return true;
    }
    return false;
  }

  @Override
  public boolean touchDown(float x, float y, int pointer, int button)
  {
    if (game_over)
    {
      // Touches are consumed during game over, but they restart the game only after the one-second
      // delay has run out.
      if (restart_click_delay < 0)
        game.start();
      return true;
    }
    touch_helper.set(x, y);
    camera.pixelToWorldCoordinates(touch_helper);

    // Button 1 is the right mouse button, which always moves the monster toward the touch point.
    if (button == 1)
    {
      logic.moveTo(touch_helper);
      return true;
    }

    // An attack takes precedence over selecting another head. If the selected head is still on
    // cooldown, the touch returns false without falling through to selection or movement.
    if (selected_head_entity != null)
    {
      Entity edible_entity = logic.getClosestEdibleEntity(touch_helper);
      if (edible_entity != null)
      {
        HeadComponent comp = head_mapper.get(selected_head_entity);
        if (comp.cooldown <= 0)
        {
          dispatcher.get(HeadAttackedMessage.class).set(edible_entity, selected_head_entity).dispatch();
          return true;
        }
        else
        {
          return false;
        }
      }
    }

    // Touching near a head selects it, or deselects it if it is already selected.
    Entity head_entity = logic.getClosestHeadEntity(touch_helper);
    if (head_entity != null)
    {
      onUserSelectsHead(head_entity);
      return true;
    }

    // Touching empty ground moves the monster only when no head is selected. With a selection, the
    // touch is ignored.
    if (selected_head_entity == null)
    {
      logic.moveTo(touch_helper);
      return true;
    }

    return false;
  }

  @Override
  public boolean tap(float x, float y, int count, int button)
  {
    return false;
  }

  @Override
  public boolean longPress(float x, float y)
  {
    return false;
  }

  @Override
  public boolean fling(float velocityX, float velocityY, int button)
  {
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button)
  {
    return false;
  }

  @Override
  public boolean zoom(float initialDistance, float distance)
  {
    return false;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
  {
    return false;
  }

  @Override
  public void pinchStop()
  {
  }

  /**
   * Ties a button to its head entity. clicked ignores its event and coordinates, which lets
   * clickHeadButton call it with null and zeros.
   */
  private class HydraIconClickListener extends ClickListener
  {
    private Entity entity;

    public HydraIconClickListener(Entity entity)
    {
      this.entity = entity;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
      onUserSelectsHead(entity);
    }
  }
}
