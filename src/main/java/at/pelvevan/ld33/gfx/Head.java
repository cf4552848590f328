/*
 * Animates and draws one hydra head: a wobbling neck of SEGMENT_COUNT segments built on
 * WobbleBase, with a head sprite at its tip. Each update grows head_scale, moves segment_length
 * toward a target for the current mode (attacking, moving or idle), and rotates each segment
 * toward a wobble angle. During an attack it also swings every segment toward the target body and
 * dispatches HeadHitMessage once the tip comes within ATTACK_HIT_THRESHOLD, or HeadMissedMessage
 * when the time runs out. drawNeck and drawHead read the path built by updatePath, so update must
 * run before drawing.
 */
package at.pelvevan.ld33.gfx;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.messages.HeadHitMessage;
import at.pelvevan.ld33.msg.messages.HeadMissedMessage;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.util.MathHelper;

public class Head extends WobbleBase
{
  private static final int SEGMENT_COUNT = 20;
  private static final float SEGMENT_THICKNESS = 15f;
  private static final float HEAD_SIZE = 30f;

  private static final float IDLE_LENGTH = 50;
  private static final float ATTACK_LENGTH = 100;

  /**
   * Per-segment lengths: idle is 50 / 20 = 2.5 and attack is 100 / 20 = 5.
   */
  private static final float IDLE_SEGMENT_LENGTH = IDLE_LENGTH / SEGMENT_COUNT;
  private static final float MOVE_SEGMENT_LENGTH = 3f;
  private static final float ATTACK_SEGMENT_LENGTH = ATTACK_LENGTH / SEGMENT_COUNT;

  /**
   * Rates, in length units per second, at which segment_length approaches its target.
   */
  private static final float IDLE_SEGMENT_SPEED = 1.5f;
  private static final float MOVE_SEGMENT_SPEED = 0.5f;
  private static final float ATTACK_SEGMENT_SPEED = 15f;

  private static final float WOBBLE_ROTATE_SPEED = 130f;
  private static final float ATTACK_ROTATE_SPEED = 750f;

  private static final float MOVE_WOBBLE_SPEED = 10f;
  private static final float IDLE_WOBBLE_SPEED = 2f;

  private static final float WOBBLE_MAX_ROTATION = 30f;

  private static final float STRETCH_SEGMENT_FACTOR = 0.2f;

  private static final float ATTACK_DURATION = 1.0f;
  private static final float ATTACK_HIT_THRESHOLD = 20f;

  private MessageDispatcher dispatcher;

  /**
   * Points at head, or at head_open from the start of an attack until it hits or misses.
   */
  private AdvancedSprite active_head;
  private AdvancedSprite head;
  private AdvancedSprite head_open;

  /**
   * Grows from 0 to 1 at 0.5 per second, so a regrown head reaches full size after 2 seconds.
   */
  private float head_scale = 1;

  private Entity attack_entity;
  private Vector2 attack_position = new Vector2();
  /**
   * The attack is in progress while this is greater than 0.
   */
  private float attack_duration;
  /**
   * Makes sure HeadHitMessage is dispatched at most once per attack.
   */
  private boolean attack_successful;

  private ComponentMapper<BodyComponent> body_mapper = ComponentMapper.getFor(BodyComponent.class);
  private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);

  private Entity entity;

  public Head(MessageDispatcher dispatcher, AssetRepository repository, Entity entity)
  {
    super(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("neck"), SEGMENT_COUNT);
    this.dispatcher = dispatcher;
    this.entity = entity;

    HeadType type = head_mapper.get(entity).type;

    // COWLIKE and BURNY get their own sprite pairs, and every other type uses the default regions.
    switch (type)
    {
      case COWLIKE:
        head = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head_cow"), HEAD_SIZE);
        head_open = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head_open_cow"), HEAD_SIZE);
        break;
      default:
        head = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head"), HEAD_SIZE);
        head_open = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head_open"), HEAD_SIZE);
        break;
      case BURNY:
        head = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head_burny"), HEAD_SIZE);
        head_open = new AdvancedSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("head_open_burny"), HEAD_SIZE);
        break;
    }
    active_head = head;

    segment_length = IDLE_SEGMENT_LENGTH * size_multiplier;

    // Heads not flagged initial start collapsed and grow in.
    if (head_mapper.get(entity).initial == false)
      regrow();
  }

  public void regrow()
  {
    // From 0, updateSegmentLength regrows the neck. In idle with a size multiplier of 1, it
    // reaches 2.5 at 1.5 per second, which takes about 1.7 seconds.
    segment_length = 0;
    head_scale = 0;
  }

  public void attack(Entity entity)
  {
    // Null targets and entities without a BodyComponent are ignored. Calling this again during an
    // attack resets the timer and the hit flag.
    if (entity == null)
      return;

    BodyComponent component = body_mapper.get(entity);
    if (component != null)
    {
      attack_entity = entity;
      attack_position = component.body.getPosition();
      attack_duration = ATTACK_DURATION;
      attack_successful = false;
      active_head = head_open;
    }
  }

  public boolean isAttacking()
  {
    return attack_duration > 0;
  }

  @Override
  public void update(float delta)
  {
    head_scale = Math.min(1, head_scale + delta * 0.5f);
    updateSegmentLength(delta);

    if (monster_moving)
      wobble_progress += delta * MOVE_WOBBLE_SPEED;
    else
      wobble_progress += delta * IDLE_WOBBLE_SPEED;

    // The loop covers idx 0 to 20, which is one more than SEGMENT_COUNT. p runs from 0 at the base
    // to 1 at the tip, so the wobble amplitude grows along the neck; idx 10 gives p 0.5, a swing
    // of up to ±15°.
    for (int idx = 0; idx <= SEGMENT_COUNT; idx++)
    {
      float p = idx / (float) SEGMENT_COUNT;
      float wobble_rotation = MathUtils.cos(wobble_progress + idx * wobble_speed) * WOBBLE_MAX_ROTATION * p;
      float target_rotation = absolute_rotation + wobble_rotation;
      if (monster_moving)
        target_rotation -= relative_rotation * 0.9f;

      // The turn rate falls toward the tip as 1 - p² with a floor of 0.6. At p 0.5 the rate is 130
      // × 0.75 = 97.5°/s, and from p ≈ 0.63 onward it stays at 78°/s.
      float speed = WOBBLE_ROTATE_SPEED * Math.max(0.6f, 1f - (p * p)) * delta;

      updateSegmentRotation(idx, speed, target_rotation);
    }

    // This block runs after the wobble pass and pulls every segment toward the target at 750°/s,
    // so the target wins over the wobble.
    if (attack_duration > 0)
    {
      attack_duration -= delta;

      // The reference point is the straight-line reach of the neck, the base plus the direction
      // times the full length (segment_length × base_segment_count). The target angle is measured
      // from this point to the attack position.
      position_helper.set(absolute_direction);
      position_helper.scl(segment_length * base_segment_count);
      position_helper.add(absolute_position);

      float target_rotation = MathHelper.getAngleBetweenPositions(position_helper, attack_position);
      for (int idx = 0; idx <= SEGMENT_COUNT; idx++)
      {
        float p = idx / (float) SEGMENT_COUNT;
        float speed = ATTACK_ROTATE_SPEED * Math.max(0.6f, 1f - (p * p)) * delta;

        updateSegmentRotation(idx, speed, target_rotation);
      }

      if (!attack_successful)
      {
        if (getDistanceToPosition(attack_position) < ATTACK_HIT_THRESHOLD)
        {
          dispatcher.get(HeadHitMessage.class).set(attack_entity, entity).dispatch();
          attack_successful = true;
          active_head = head;
        }
        else if (attack_duration <= 0)
        {
          dispatcher.get(HeadMissedMessage.class).set(attack_entity, entity).dispatch();
          active_head = head;
        }
      }
    }

    // The neck thins as it stretches past the idle length. For example, segment_length 5 gives (5
    // - 2.5) / 2.5 = 1, so the thickness is × 0.8. Shorter necks do not thicken because of max(0,
    // …). head_scale also shrinks the thickness while the head regrows.
    segment_thickness = SEGMENT_THICKNESS * size_multiplier * head_scale * (1 - Math.max(0, ((segment_length - IDLE_SEGMENT_LENGTH) / IDLE_SEGMENT_LENGTH)) * STRETCH_SEGMENT_FACTOR);
    updatePath();
  }

  private void updateSegmentLength(float delta)
  {
    float target_segment_length;
    float speed;

    if (attack_duration > 0)
    {
      float target_distance = absolute_position.dst(attack_position);
      // The attack length is capped so the neck does not overshoot a close target: a target 60
      // units away gives 60 / 20 = 3 instead of 5. This target is not multiplied by
      // size_multiplier.
      target_segment_length = Math.min(ATTACK_SEGMENT_LENGTH, target_distance / (float) SEGMENT_COUNT);
      speed = ATTACK_SEGMENT_SPEED;
    }
    else if (monster_moving)
    {
      target_segment_length = MOVE_SEGMENT_LENGTH * size_multiplier;
      speed = MOVE_SEGMENT_SPEED;
    }
    else
    {
      target_segment_length = IDLE_SEGMENT_LENGTH * size_multiplier;
      speed = IDLE_SEGMENT_SPEED;
    }

    // segment_length steps toward the target by speed × delta and is clamped so it never passes
    // the target.
    if (segment_length < target_segment_length)
      segment_length = Math.min(target_segment_length, segment_length + speed * delta);
    else
      segment_length = Math.max(target_segment_length, segment_length - speed * delta);
  }

  public void drawNeck(SpriteBatch sprite_batch)
  {
    path.draw(sprite_batch);
  }

  public void drawHead(SpriteBatch sprite_batch)
  {
    // Reads two vertex positions near the end of the path. The head is placed at the second one
    // and rotated along the direction from the first to the second. path_vertices needs at least 6
    // values.
    float x1 = path_vertices.get(path_vertices.size - 6);
    float y1 = path_vertices.get(path_vertices.size - 5);
    float x2 = path_vertices.get(path_vertices.size - 2);
    float y2 = path_vertices.get(path_vertices.size - 1);

    active_head.setRotation(MathHelper.getAngleBetweenPositions(x2 - x1, y2 - y1));
    active_head.setPositionCentered(x2, y2);
    active_head.setScale(head_scale);
    active_head.draw(sprite_batch);
  }

  public Entity getEntity()
  {
    return entity;
  }
}
