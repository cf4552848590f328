/*
 * Checks that StopWatch.mark logs an init line on its first call and, on the next, the seconds
 * since the previous mark. The test captures Gdx.app's log output through a temporary logger and
 * restores the original in a finally block, so later tests log normally.
 */
package com.pridavo.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class StopWatchTest {

    @Test
    void marksLogTheSecondsSinceThePreviousMark() throws InterruptedException {
        GdxStandIn.init();
        List<String> lines = new ArrayList<>();
        ApplicationLogger logger = Gdx.app.getApplicationLogger();
        Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
            // The capturing logger keeps only the message and drops the tag, so the assertions
            // compare the bare text.
            @Override public void log(String tag, String message) { lines.add(message); }
        });
        try {
            StopWatch.mark("start");
            Thread.sleep(50);
            StopWatch.mark("loaded");
        } finally {
            Gdx.app.setApplicationLogger(logger);
        }
        assertEquals("[StopWatch] Init [start]", lines.get(0));
        String elapsed = lines.get(1);
        assertTrue(elapsed.startsWith("[StopWatch] Elapsed Time: ") && elapsed.endsWith("[loaded]"), elapsed);
        // The prefix "[StopWatch] Elapsed Time: " is 26 characters and "[loaded]" is 8, so the cut
        // leaves the number; parseDouble ignores any space left around it.
        double seconds = Double.parseDouble(elapsed.substring(26, elapsed.length() - 8));
        // The 50 ms sleep sets the lower bound, and the upper bound leaves room for a slow
        // scheduler.
        assertTrue(seconds >= 0.05 && seconds < 0.45, elapsed);
    }
}
