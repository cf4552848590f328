/*
 * Decides which entities each kind of head may eat, by pairing each HeadType with an Ashley
 * Family. DEFAULT targets every edible entity, BURNY only edible trees, and COWLIKE only edible
 * hay bundles. Both lookups read the head type from the given entity's HeadComponent.
 */
package at.pelvevan.ld33.game.core;

import at.pelvevan.ld33.components.EdibleComponent;
import at.pelvevan.ld33.components.HayBundleComponent;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.components.TreeComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.ObjectMap;

public class EatingHabits {
    private ObjectMap<HeadType, Family> target_families = new ObjectMap<HeadType, Family>();
    private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);
    
    private Engine engine;

    public EatingHabits(Engine engine) {
        this.engine = engine;

        target_families.put(HeadType.DEFAULT,  Family.all(EdibleComponent.class).get());
        target_families.put(HeadType.BURNY,    Family.all(EdibleComponent.class, TreeComponent.class).get());
        target_families.put(HeadType.COWLIKE,  Family.all(EdibleComponent.class, HayBundleComponent.class).get());
    }

    public ImmutableArray<Entity> getTargetEntitiesFor(Entity entity) {
        // An entity without a HeadComponent yields null here, and the next line then throws a
        // NullPointerException.
        HeadComponent head = head_mapper.get(entity);
        
        // Ashley returns the engine's live array for this family, which stays current as entities
        // are added or removed.
        return engine.getEntitiesFor(target_families.get(head.type));
    }
    
    public Family getTargetFamilyFor(Entity entity) {
        HeadComponent head = head_mapper.get(entity);
        return target_families.get(head.type);
    }
}
