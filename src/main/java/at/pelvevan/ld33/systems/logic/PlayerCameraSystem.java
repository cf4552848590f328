/*
 * Makes the camera follow the first entity that has a hydra and a body, keeping the view inside
 * given bounds. The entity list comes from the engine in addedToEngine. So init, which places the
 * camera on the player at once, must run after that, and update needs the bounds that init stores.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HydraComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.gfx.ProportionalCamera;

public class PlayerCameraSystem extends EntitySystem {

  private ProportionalCamera camera;
  private Rectangle          bounds;

  private ComponentMapper<BodyComponent> body_mapper = ComponentMapper.getFor(BodyComponent.class);

  private ImmutableArray<Entity> controlled_entities;

  public PlayerCameraSystem(ProportionalCamera camera) {
    this.camera = camera;
  }

  public void init(Rectangle bounds) {
    this.bounds = bounds;

    if (this.controlled_entities.size() > 0) {
      Entity entity = this.controlled_entities.first();
      Vector2 player_position = this.body_mapper.get(entity).body.getPosition();
      this.camera.setPosition(player_position.x, player_position.y);
      this.camera.limitPositionToRectangle(bounds);
      this.camera.update();
    }
  }

  @Override
  public void addedToEngine(Engine engine) {
    // This is a live family view that the engine keeps current, so hydras added later are seen
    // without querying again.
    this.controlled_entities = engine.getEntitiesFor(Family.all(HydraComponent.class, BodyComponent.class).get());
  }

  @Override
  public void update(float delta) {
    if (this.controlled_entities.size() > 0) {
      Entity entity = this.controlled_entities.first();
      // Each frame closes a tenth of the gap, regardless of delta. With camera x at 100 and player
      // x at 200, the camera moves to 110, then 119.
      float x = this.camera.getX();
      float y = this.camera.getY();
      Vector2 player_position = this.body_mapper.get(entity).body.getPosition();
      // ease the camera towards the player
      this.camera.setPosition(x * 0.9f + player_position.x * 0.1f, y * 0.9f + player_position.y * 0.1f);
      // Clamping comes after easing so the eased point cannot leave the bounds.
      this.camera.limitPositionToRectangle(this.bounds);
      this.camera.update();
    }
  }
}
