/*
 * Keeps one extra value of type T for each entity in the system's family. The value is created
 * when the entity joins and passed to disposeExtra when it leaves, so subclasses can look it up by
 * entity while processing.
 */
package at.pelvevan.ld33.systems.base;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class MappedIteratingSystem<T> extends IteratingSystem implements EntityListener {

  protected ObjectMap<Entity, T> extras = new ObjectMap<>();

  public MappedIteratingSystem(Family family) {
    super(family);
  }

  @Override
  public void addedToEngine(Engine engine) {
    super.addedToEngine(engine);
    // Listens on the same family the system iterates, so the extras map follows family membership.
    engine.addEntityListener(getFamily(), this);
  }

  @Override
  public void entityAdded(Entity entity) {
    extras.put(entity, createExtra(entity));
  }

  @Override
  public void entityRemoved(Entity entity) {
    disposeExtra(extras.remove(entity));
  }

  public T getExtra(Entity entity) {
    // Returns null for any entity whose joining the listener has not seen.
    return extras.get(entity);
  }

  /**
   * Does nothing by default; subclasses override it to release what an extra holds.
   */
  protected void disposeExtra(T extra) {
  }

  protected abstract T createExtra(Entity entity);
}
