/*
 * Checks which targets each starting head type may eat. One hay bundle and one tree are added to a
 * fresh engine, and then each type's target family and target list are checked: DEFAULT takes
 * both, COWLIKE only hay, and BURNY only trees.
 */
package at.pelvevan.ld33.game.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import at.pelvevan.ld33.game.EntityFactory;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;

import org.junit.jupiter.api.Test;

class EatingHabitsTest {

    @Test
    void defaultEatsAnythingCowOnlyHayBurnyOnlyTrees() {
        PooledEngine engine = new PooledEngine();
        EntityFactory factory = new EntityFactory(engine);
        EatingHabits habits = new EatingHabits(engine);
        // Only the hay and the tree are added to the engine. The heads stay out of it, so each
        // target list counts just these two entities.
        Entity hay = factory.createHayBundle(0, 0);
        Entity tree = factory.createTree(0, 0);
        engine.addEntity(hay);
        engine.addEntity(tree);

        assertEats(habits, factory.createHead(HeadType.DEFAULT, true), hay, tree, true, true);
        assertEats(habits, factory.createHead(HeadType.COWLIKE, true), hay, tree, true, false);
        assertEats(habits, factory.createHead(HeadType.BURNY, true), hay, tree, false, true);
    }

    private static void assertEats(EatingHabits habits, Entity head, Entity hay, Entity tree, boolean eats_hay, boolean eats_tree) {
        assertEquals(eats_hay, habits.getTargetFamilyFor(head).matches(hay));
        assertEquals(eats_tree, habits.getTargetFamilyFor(head).matches(tree));
        // The size of the target list must agree with the family checks. For example, COWLIKE
        // gives 1 plus 0, which is 1.
        assertEquals((eats_hay ? 1 : 0) + (eats_tree ? 1 : 0), habits.getTargetEntitiesFor(head).size());
    }
}
