/*
 * Runs the head cooldown and happiness systems together with the message dispatcher, as the game
 * wires them. Each test builds a pooled engine and registers both systems on it and as dispatcher
 * listeners. It then creates one head entity, drives time with engine.update and events with
 * dispatched messages, and reads the head's component fields directly. A third listener counts
 * HAPPINESS_DEPLETED messages, so the test can see when happiness runs out.
 */
package at.pelvevan.ld33.systems.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.game.EntityFactory;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.msg.base.DefaultMessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.messages.HeadAttackedMessage;
import at.pelvevan.ld33.msg.messages.HeadHitValidTargetMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Cooldown and happiness of the heads, as GameLogic wires their systems.
 */
class HeadSystemsTest {

    private final MessageDispatcher dispatcher = new DefaultMessageDispatcher();
    private final PooledEngine engine = new PooledEngine();
    private Entity head;
    private HeadComponent state;
    private int depleted;

    @BeforeEach
    void setUp() {
        HeadCooldownSystem cooldown = new HeadCooldownSystem();
        HeadHappinessSystem happiness = new HeadHappinessSystem(dispatcher);
        engine.addSystem(cooldown);
        engine.addSystem(happiness);
        // The systems must be dispatcher listeners as well as engine systems, or the attack and
        // meal messages sent below would never reach them.
        dispatcher.addListener(cooldown);
        dispatcher.addListener(happiness);
        dispatcher.addListener(msg -> {
            if (msg.type == MessageType.HAPPINESS_DEPLETED) depleted++;
        });
        // The head is created for the same engine the systems run on, so each engine.update
        // processes it.
        head = new EntityFactory(engine).createHead(HeadType.DEFAULT, true);
        engine.addEntity(head);
        state = head.getComponent(HeadComponent.class);
    }

    @Test
    void cooldownCountsDownToZeroAndRestartsOnAttack() {
        // The first second takes the cooldown to 0.5, so it starts at 1.5. The next second would
        // reach -0.5, but the exact 0 asserted below shows the countdown stops at zero.
        engine.update(1f);
        assertEquals(0.5f, state.cooldown, 1e-5);
        engine.update(1f);
        assertEquals(0f, state.cooldown);

        dispatcher.get(HeadAttackedMessage.class).set(null, head).dispatch();
        assertEquals(state.base_cooldown, state.cooldown);
    }

    @Test
    void happinessDrainsIsRefilledByAValidMealAndDepletesBelowZero() {
        // Ten seconds bring happiness to 20. After the meal refills it to base_happiness, 30 more
        // seconds still leave it at or above zero, with no message sent. Another 0.1 s takes it
        // below zero, and exactly one depleted message goes out.
        engine.update(10f);
        assertEquals(20f, state.happiness, 1e-4);
        dispatcher.get(HeadHitValidTargetMessage.class).set(null, head).dispatch();
        assertEquals(state.base_happiness, state.happiness);

        engine.update(30f);
        assertEquals(0, depleted);
        engine.update(0.1f);
        assertEquals(1, depleted);
    }
}
