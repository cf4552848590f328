/*
 * Checks that EventDispatcher.get returns one dispatcher per event class and that dispatch calls
 * listeners in the order they were added. It also checks that a listener added twice is called
 * once and that a listener added during a dispatch runs in that same dispatch.
 */
package com.pridavo.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventDispatcherTest {

    record Scored(int points) {}

    record Died(String who) {}

    @Test
    void eachEventClassHasOneDispatcherThatCallsItsListenersInOrder() {
        EventDispatcher<Scored> scores = EventDispatcher.get(Scored.class);
        assertSame(scores, EventDispatcher.get(Scored.class));
        assertNotSame(scores, EventDispatcher.get(Died.class));

        List<String> calls = new ArrayList<>();
        EventListener<Scored> first = e -> calls.add("first " + e.points());
        EventListener<Scored> late = e -> calls.add("late " + e.points());
        EventListener<Scored> second = e -> {
            calls.add("second " + e.points());
            scores.addListener(late);
        };
        scores.addListener(first);
        scores.addListener(first);
        scores.addListener(second);
        // A Died event reaches none of the Scored listeners.
        EventDispatcher.get(Died.class).dispatch(new Died("cow"));
        scores.dispatch(new Scored(3));
        assertEquals(List.of("first 3", "second 3", "late 3"), calls);

        calls.clear();
        scores.removeListener(first);
        scores.removeListener(second);
        scores.dispatch(new Scored(4));
        assertEquals(List.of("late 4"), calls);
        // The dispatcher from get is shared, so the last listener is removed to leave it empty.
        scores.removeListener(late);
    }
}
