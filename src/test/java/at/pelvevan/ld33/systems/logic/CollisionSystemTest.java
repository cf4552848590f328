package at.pelvevan.ld33.systems.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import at.pelvevan.ld33.game.EntityFactory;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.Test;

class CollisionSystemTest {

    @Test
    void reportsOnlyOverlapsAndDoesNotStopBeforeAnEdibleWithANearlyEqualBottom() {
        PooledEngine engine = new PooledEngine();
        EntityFactory factory = new EntityFactory(engine);
        Array<Entity> hits = new Array<>();
        CollisionSystem system = new CollisionSystem((hydra, edible) -> hits.add(edible));
        engine.addSystem(system);
        Entity hydra = factory.createHydra(0, 0);
        engine.addEntity(hydra);
        // Sets the hydra that the edibles are checked against.
        system.setHydraEntity(hydra);

        // Hydra radius 30, hay radius 8.2: the first lies just above the hydra's top, the second
        // overlaps it with a bottom 0.4 lower, the third is far off to the side.
        engine.addEntity(factory.createHayBundle(20, 38.5f));
        // Its bottom is 38.1 - 8.2 = 29.9, just under the hydra's top at 30. The first hay's
        // bottom is 30.3.
        Entity overlapping = factory.createHayBundle(0, 38.1f);
        engine.addEntity(overlapping);
        engine.addEntity(factory.createHayBundle(100, 0));

        engine.update(0.1f);

        // Only the overlapping hay is reported, and only once.
        assertEquals(Array.with(overlapping), hits);
    }
}
