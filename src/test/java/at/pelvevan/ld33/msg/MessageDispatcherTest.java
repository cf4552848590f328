/*
 * Checks that a HeadSelectedMessage taken from a DefaultMessageDispatcher and dispatched reaches a
 * registered listener carrying its head. Afterward the same instance is handed out again by the
 * shared HeadSelectedMessage pool, which shows it was returned there after dispatch.
 */
package at.pelvevan.ld33.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import at.pelvevan.ld33.msg.base.DefaultMessageDispatcher;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.messages.HeadSelectedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import org.junit.jupiter.api.Test;

class MessageDispatcherTest {

    @Test
    void dispatchedMessageReachesListenersAndReturnsToItsPool() {
        MessageDispatcher dispatcher = new DefaultMessageDispatcher();
        Array<Entity> heads = new Array<>();
        dispatcher.addListener((Message msg) -> {
            if (msg.type == MessageType.UI_HEAD_SLECTED) heads.add(((HeadSelectedMessage) msg).head);
        });
        Entity head = new Entity();
        // The message comes from the dispatcher and not from new, so it knows its dispatcher and
        // the pool it belongs to.
        HeadSelectedMessage message = dispatcher.get(HeadSelectedMessage.class);

        message.set(head).dispatch();

        assertEquals(Array.with(head), heads);
        // The shared pool's obtain returns this same object, so the dispatched message went back
        // into that pool.
        assertSame(message, Pools.get(HeadSelectedMessage.class).obtain());
    }
}
