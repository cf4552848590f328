/*
 * Tests the collision bodies: hit and touch tests for circles and pills, and how two overlapping
 * bodies are pushed apart. The push is split by weight, a weight of 0 never moves, and sensors
 * report contact without being moved. A pill keeps end circles that follow it when it is created,
 * moved or pushed. The last test uses a circle's position and turn to place a sprite and a mesh,
 * and to find directions, positions in front and dot products toward points.
 */
package com.pridavo.collision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.input.DisplayScale;
import com.pridavo.meshsprite.SwingingQuad;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class BodyTest {

    static CircleBody circle(float radius, float x, float y) {
        CircleBody body = new CircleBody(radius);
        body.setPosition(x, y);
        return body;
    }

    @Test
    void bodiesAreHitInsideTheirShapeAndTouchedWithinTheFingerSize() {
        GdxStandIn.init();
        // touch_scale is a static setting shared with other code, so it is saved here and restored
        // after the circle checks.
        float touch_scale = DisplayScale.touch_scale;
        DisplayScale.touch_scale = 0.5f;
        CircleBody circle = new CircleBody(5, 2);
        circle.setPosition(10, 10);
        // Hits stop at the radius of 5, and isAtWithIncrement widens it by its increment, to 7
        // here.
        assertTrue(circle.isAt(14.9f, 10));
        assertFalse(circle.isAt(15.1f, 10));
        assertTrue(circle.isAtWithIncrement(new Vector2(16.9f, 10), 2));
        // With touch_scale 0.5, touches reach 6 from the centre, one beyond the radius. After
        // setRadius(10) they reach 11.
        assertTrue(circle.touchAt(15.9f, 10));
        assertFalse(circle.touchAt(16.1f, 10));
        circle.setRadius(10);
        assertTrue(circle.touchAt(20.9f, 10));
        DisplayScale.touch_scale = touch_scale;

        // a 4 wide, 12 long pill lying along x: a box of 8 between two end circles of radius 2
        PillBody pill = new PillBody(4, 12);
        // A turn of 90 lays the pill along x. Its bounding radius and priority are both half its
        // length, 6.
        pill.setTransformation(0, 0, 90);
        assertEquals(6, pill.getBoundingRadius());
        assertEquals(6, pill.getPriority());
        // (3, 1.5) is inside the middle box. (5.5, 0) is inside the end circle centred at x 4.
        // (5.5, 1.5) lies about 2.12 from that centre, outside its radius of 2, and y 2.5 is
        // beyond the half width of 2.
        assertTrue(pill.isAt(3, 1.5f));
        assertTrue(pill.isAt(5.5f, 0));
        assertFalse(pill.isAt(5.5f, 1.5f));
        assertFalse(pill.isAt(0, 2.5f));
        assertFalse(pill.touchAt(6.5f, 0));

        // a new pill along y knows its end circles before it is moved, and a move by vector
        // carries them along
        PillBody fresh = new PillBody(4, 12);
        // Unmoved and along y, the pill's upper end circle is centred at (0, 4). Moving it by the
        // vector (10, 0) shifts that circle with it.
        assertTrue(fresh.isAt(1, 5.5f));
        fresh.setPosition(new Vector2(10, 0));
        assertTrue(fresh.isAt(11, 5.5f));
        assertFalse(fresh.isAt(1, 5.5f));
    }

    @Test
    void collidingBodiesArePushedApartByWeightUnlessTheyAreSensors() {
        CircleBody light = circle(1, 0, 0), heavy = circle(1, 1.5f, 0);
        heavy.setWeight(3);
        // The centres are 1.5 apart against radii that sum to 2, an overlap of 0.5. With weights 1
        // and 3 the light body moves 0.375 and the heavy one 0.125.
        assertTrue(light.collideWith(heavy));
        // the light body takes three quarters of the half unit overlap
        assertEquals(-0.375f, light.getX(), 1e-5f);
        assertEquals(1.625f, heavy.getX(), 1e-5f);
        assertFalse(light.collideWith(circle(1, 5, 0)));

        CircleBody wall = circle(1, 0, 0), ball = circle(1, 1, 0);
        wall.setWeight(0);
        // A weight-0 body stays put and the other takes the whole push, whichever of the two the
        // call is made on. Two weight-0 bodies report no collision.
        assertTrue(wall.collideWith(ball));
        assertEquals(2, ball.getX(), 1e-5f);
        ball.setPosition(1, 0);
        assertTrue(ball.collideWith(wall));
        assertEquals(2, ball.getX(), 1e-5f);
        assertEquals(0, wall.getX());
        CircleBody other_wall = circle(1, 1, 0);
        other_wall.setWeight(0);
        assertFalse(wall.collideWith(other_wall));

        CircleBody sensor = circle(1, 1, 0), walker = circle(1, 0, 0);
        sensor.setSensor(true);
        // A sensor reports the overlap from either side, but neither body moves. Two bodies at the
        // same centre report no collision.
        assertTrue(sensor.collideWith(walker));
        assertTrue(walker.collideWith(sensor));
        assertEquals(1, sensor.getX());
        assertEquals(0, walker.getX());
        assertFalse(circle(1, 0, 0).collideWith(circle(1, 0, 0)));

        // a pill along y pushes a body beside it sideways and one at its end along its axis
        PillBody pill = new PillBody(4, 12);
        pill.setPosition(0, 0);
        CircleBody side = circle(1, 2.5f, 1);
        assertTrue(pill.collideWith(side));
        // At x 2.5 the circle overlaps the pill's half width of 2 plus its radius of 1 by 0.5.
        // Equal weights split that into 0.25 each, pushing sideways.
        assertEquals(2.75f, side.getX(), 1e-5f);
        assertEquals(-0.25f, pill.getX(), 1e-5f);
        pill.setPosition(0, 0);
        side.setPosition(-2.5f, 1);
        assertTrue(pill.collideWith(side));
        assertEquals(-2.75f, side.getX(), 1e-5f);
        pill.setPosition(0, 0);
        CircleBody top = circle(1, 0, 6.5f), bottom = circle(1, 0, -6.5f);
        assertTrue(pill.collideWith(top));
        // At y 6.5 the circle overlaps the end circle centred at 4 by 0.5, so the push runs along
        // the pill's axis. The pill is reset before each case because it moved too.
        assertEquals(6.75f, top.getY(), 1e-5f);
        pill.setPosition(0, 0);
        assertTrue(pill.collideWith(bottom));
        assertEquals(-6.75f, bottom.getY(), 1e-5f);
        // At 3.5 the two only touch, which does not count as a collision.
        assertFalse(pill.collideWith(circle(1, 3.5f, 0)));
        // a pushed pill carries its end circles along
        PillBody pushed = new PillBody(4, 12), wall_pill = new PillBody(4, 12);
        wall_pill.setWeight(0);
        wall_pill.setPosition(0, 0);
        pushed.setPosition(3, 0);
        assertTrue(wall_pill.collideWith(pushed));
        // The weight-0 pill pushes the other one out to x 8, and its end circle goes along, so (8,
        // 5.5) is inside it.
        assertEquals(8, pushed.getX(), 1e-5f);
        assertTrue(pushed.isAt(8, 5.5f));
    }

    @Test
    void aBodyPlacesItsSpritesAndKnowsWhatIsInFront() {
        GdxStandIn.init();
        Texture texture = new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888));
        CircleBody body = circle(1, 10, 20);
        body.setRotation(90);

        Sprite sprite = new Sprite(texture);
        sprite.setOrigin(2, 1);
        // With offset (1, 0) the sprite's origin lands at (11, 20), and the extra 5 degrees are
        // added to the body's 90.
        body.applyTransformationTo(sprite, 1, 0, 5);
        assertEquals(9, sprite.getX());
        assertEquals(19, sprite.getY());
        assertEquals(95, sprite.getRotation());

        SwingingQuad mesh = new SwingingQuad(texture, 4);
        body.applyTransformationTo(mesh, 0, 1);
        // Offset (0, 1) places the mesh at (10, 21) with the body's turn.
        assertEquals(new Vector2(10, 21), mesh.getPosition());
        assertEquals(90, mesh.getRotation());

        // At 90 degrees a direction of length 2 is (0, 2), and the point 3 in front is at y 23.
        assertEquals(0, body.getDirection(2).x, 1e-5f);
        assertEquals(2, body.getDirection(2).y, 1e-5f);
        assertEquals(23, body.getPositionInFront(3).y, 1e-5f);
        // The dot product uses unit vectors: 1 for a point straight ahead, -1 straight behind, 0
        // to the side.
        assertEquals(1, body.getDotPToPosition(new Vector2(10, 30)), 1e-5f);
        assertEquals(-1, body.getDotPToPosition(new Vector2(10, 0)), 1e-5f);
        assertEquals(0, body.getDotPToPosition(new Vector2(15, 20)), 1e-5f);
        // The left and top edges are the centre minus and plus the radius: 10 − 1 and 20 + 1.
        assertEquals(9, body.getLeft());
        assertEquals(21, body.getTop());
    }
}
