/*
 * Steers entities toward a target point by setting their movement direction and speed, which
 * MovementSystem then applies. Arriving within a small radius stops the entity and removes its
 * target component, which takes it out of this system.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.MoveToComponent;
import at.pelvevan.ld33.components.MovementComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.collision.Body;
import com.pridavo.util.MathHelper;

public class MoveToSystem extends IteratingSystem {

  private static final float MOVE_THRESHOLD  = 2.0f;
  private static final float ROTATION_SPEED  = 100.0f;

  private ComponentMapper<MovementComponent> movement_mapper = ComponentMapper.getFor(MovementComponent.class);
  private ComponentMapper<BodyComponent>     body_mapper     = ComponentMapper.getFor(BodyComponent.class);
  private ComponentMapper<MoveToComponent>   move_to_mapper  = ComponentMapper.getFor(MoveToComponent.class);

  public MoveToSystem() {
    super(Family.all(MovementComponent.class, BodyComponent.class, MoveToComponent.class).get());
  }

  @Override
  protected void processEntity(Entity entity, float delta) {
    MovementComponent movement = this.movement_mapper.get(entity);
    Body body = this.body_mapper.get(entity).body;
    // The MoveToComponent itself serves as the target vector.
    Vector2 destination = this.move_to_mapper.get(entity);

    if (body.getPosition().dst(destination) <= MOVE_THRESHOLD) {
      movement.speed = 0.0f;
      movement.direction.setZero();
      entity.remove(MoveToComponent.class);
      return;
    }

    // The heading is the current rotation turned toward the target by at most ROTATION_SPEED times
    // delta, not the straight line, so the entity curves in. At delta 0.02 that limit is 2.
    Vector2 direction = MathHelper.getDirectionVector(body.getPosition(), destination, 1.0f);
    float new_rotation = MathHelper.moveRotationTo(body.getRotation(), direction, ROTATION_SPEED * delta);
    movement.direction.set(MathHelper.getDirectionVector(new_rotation, 1.0f));
    // The entity runs at full speed until it comes within MOVE_THRESHOLD.
    movement.speed = movement.maximum_speed;
  }
}
