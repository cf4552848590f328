package com.pridavo.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Input.Keys;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class Accelerometer2dTest {

    @Test
    void onDesktopTheArrowKeysGiveAngleAndSpeed() {
        GdxStandIn.init();
        Accelerometer2d steering = new Accelerometer2d();
        assertEquals(33, steering.getAngle(33));   // no key: the caller's angle stays
        assertEquals(0, steering.getSpeed());
        assertEquals(0, steering.getDirection().len());

        GdxStandIn.keys_pressed.add(Keys.UP);
        // UP alone points straight up: 90 degrees, direction (0, 1), roll 1.
        assertEquals(90, steering.getAngle(33), 1e-4f);
        assertEquals(1, steering.getSpeed());
        assertEquals(1, steering.getDirection().y, 1e-5f);
        assertEquals(1, steering.getRoll());

        GdxStandIn.keys_pressed.add(Keys.LEFT);   // a diagonal, capped at full speed
        // UP and LEFT give 135 degrees; speed stays 1 although the two unit key vectors would add
        // to a length of about 1.41.
        assertEquals(135, steering.getAngle(33), 1e-4f);
        assertEquals(1, steering.getSpeed());
        assertEquals(1, steering.getPitch());

        GdxStandIn.keys_pressed.clear();
        GdxStandIn.keys_pressed.add(Keys.RIGHT);
        GdxStandIn.keys_pressed.add(Keys.DOWN);
        // RIGHT and DOWN give 315 degrees, with roll and pitch both at -1.
        assertEquals(315, steering.getAngle(33), 1e-4f);
        assertEquals(-1, steering.getRoll());
        assertEquals(-1, steering.getPitch());
        GdxStandIn.keys_pressed.clear();
    }
}
