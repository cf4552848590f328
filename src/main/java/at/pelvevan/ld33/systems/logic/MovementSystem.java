/*
 * Moves each body along its movement direction at its speed, and turns the body to face that
 * direction.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.MovementComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.pridavo.collision.Body;

public class MovementSystem extends IteratingSystem {

  private ComponentMapper<MovementComponent> movement_mapper = ComponentMapper.getFor(MovementComponent.class);
  private ComponentMapper<BodyComponent>     body_mapper     = ComponentMapper.getFor(BodyComponent.class);

  public MovementSystem() {
    super(Family.all(MovementComponent.class, BodyComponent.class).get());
  }

  @Override
  protected void processEntity(Entity entity, float delta) {
    MovementComponent movement = this.movement_mapper.get(entity);
    Body body = this.body_mapper.get(entity).body;

    // Distance is speed times delta along the direction. Direction (1,0), speed 120 and delta 0.5
    // move the position 60 along x.
    body.getPosition().mulAdd(movement.direction, delta * movement.speed);

    // A zero direction, as MoveToSystem leaves on arrival, keeps the previous rotation instead of
    // snapping to angle 0.
    if(!this.movement_mapper.get(entity).direction.isZero()) {
      body.setRotation(this.movement_mapper.get(entity).direction.angle());
    }
  }
}
