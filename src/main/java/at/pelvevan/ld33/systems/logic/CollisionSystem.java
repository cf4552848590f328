/*
 * Tests one hydra body against every edible body each frame and reports each overlap to a handler.
 * An entity listener tracks edibles, meaning entities that have both a body and an edible
 * component. The hydra is set from outside through setHydraEntity, and update does nothing until
 * it is set. Each update re-sorts the edibles by bottom edge and sweeps them, skipping those
 * wholly below the hydra and stopping at the first one wholly above it.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.EdibleComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.utils.Array;
import com.pridavo.collision.Body;

import java.util.Comparator;

public class CollisionSystem extends EntitySystem implements EntityListener {

  public static interface CollisionHandler {
    void handleCollision(Entity hydra_entity, Entity edible_entity);
  }

  private ComponentMapper<BodyComponent> body_mapper = ComponentMapper.getFor(BodyComponent.class);

  private Array<Entity>              edible_entities      = new Array<>();
  private Entity                     hydra_entity;
  private EntityBodyComparator       entity_body_comparator = new EntityBodyComparator();
  private CollisionHandler           collision_handler;

  public CollisionSystem(CollisionHandler handler) {
    this.collision_handler = handler;
  }

  public void setHydraEntity(Entity entity) {
    this.hydra_entity = entity;
  }

  @Override
  public void addedToEngine(Engine engine) {
    Family family = Family.all(BodyComponent.class, EdibleComponent.class).get();
    engine.addEntityListener(family, this);
  }

  @Override
  public void update(float delta) {
    if (this.hydra_entity == null) {
      return;
    }

    Body hydra_body = this.body_mapper.get(this.hydra_entity).body;
    float hydra_top = hydra_body.getTop();
    float hydra_bottom = hydra_body.getBottom();

    // sorted by bottom edge, so the scan can stop once edibles lie above the hydra
    this.edible_entities.sort(this.entity_body_comparator);

    for (int idx = 0; idx < this.edible_entities.size; idx++) {
      Entity edible_entity = this.edible_entities.get(idx);
      Body edible_body = this.body_mapper.get(edible_entity).body;

      // Take a hydra spanning bottom 10 to top 30. An edible with top 5 is skipped, and one with
      // bottom 35 ends the loop, because every later edible starts at least that high.
      if (edible_body.getTop() < hydra_bottom) {
        continue;
      } else if (hydra_top < edible_body.getBottom()) {
        return;
      }

      if (hydra_body.collideWith(edible_body)) {
        // The handler is called once per overlapping edible in each update, in bottom-edge order.
        this.collision_handler.handleCollision(this.hydra_entity, edible_entity);
      }
    }
  }

  @Override
  public void entityAdded(Entity entity) {
    this.edible_entities.add(entity);
  }

  @Override
  public void entityRemoved(Entity entity) {
    this.edible_entities.removeValue(entity, true);
  }

  public class EntityBodyComparator implements Comparator<Entity> {

    @Override
    public int compare(Entity entity1, Entity entity2) {
      // Sorts ascending by bottom edge, using the outer system's body mapper.
      return Float.compare(CollisionSystem.this.body_mapper.get(entity1).body.getBottom(), CollisionSystem.this.body_mapper
        .get(entity2).body.getBottom());
    }
  }
}
