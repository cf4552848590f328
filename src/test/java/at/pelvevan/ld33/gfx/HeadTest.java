/*
 * Checks the neck segment length of a DEFAULT head with a size multiplier of 0.9, after twenty
 * updates of 0.1 seconds in each pose. In the normal pose the length is 50/20 times 0.9, which is
 * 2.25. In the other pose it is 3 times 0.9, which is 2.7. An attack on hay 40 units away gives
 * 40/20 = 2, with no size factor.
 */
package at.pelvevan.ld33.gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.game.EntityFactory;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.msg.base.DefaultMessageDispatcher;

import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.gfx.Loader;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class HeadTest {

    @Test
    void neckLengthsAreScaledOnceBySizeAndAnAttackReachesItsTarget() {
        GdxStandIn.init();
        Loader.init("en");
        Repository repository = new Repository();
        repository.loadAll();
        EntityFactory factory = new EntityFactory(new PooledEngine());
        Head head = new Head(new DefaultMessageDispatcher(), repository, factory.createHead(HeadType.DEFAULT, true));
        // This is set after the head is built and before any update, so every expected length
        // below includes it except the attack case.
        head.size_multiplier = 0.9f;

        head.setMonsterTransformation(new Vector2(), 0, false);
        for (int i = 0; i < 20; i++) head.update(0.1f);
        assertEquals(50f / 20f * 0.9f, head.segment_length, 1e-4);

        head.setMonsterTransformation(new Vector2(), 0, true);
        for (int i = 0; i < 20; i++) head.update(0.1f);
        assertEquals(3f * 0.9f, head.segment_length, 1e-4);

        // An attack on hay 40 units away stretches the neck to exactly reach it, whatever the size.
        head.setMonsterTransformation(new Vector2(), 0, false);
        head.attack(factory.createHayBundle(40, 0));
        for (int i = 0; i < 5; i++) head.update(0.1f);
        assertEquals(40f / 20f, head.segment_length, 1e-4);
    }
}
