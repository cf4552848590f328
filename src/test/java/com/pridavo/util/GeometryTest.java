/*
 * Exercises the geometry helpers: Line2d intersection and measurements; MeshHelper's corner
 * rounding, polygon shrinking, border sprite placement and colour packing; and CirclePlacer
 * positioning a CircleBody. Each test builds small shapes with known coordinates, so the expected
 * numbers double as worked examples of each helper's conventions.
 */
package com.pridavo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.collision.CircleBody;

import org.junit.jupiter.api.Test;

class GeometryTest {

    @Test
    void lineSegmentsIntersectAndMeasurePoints() {
        Line2d line = new Line2d(new Vector2(0, 0), new Vector2(10, 0));
        Vector2 hit = new Vector2();
        // A vertical segment crossing x = 4 hits at (4, 0). The next two stop short above and
        // below the line, and a parallel segment one unit up never meets it.
        assertTrue(line.intersectWith(new Line2d(new Vector2(4, -2), new Vector2(4, 2)), hit));
        assertEquals(new Vector2(4, 0), hit);
        assertFalse(line.intersectWith(new Line2d(new Vector2(4, 1), new Vector2(4, 2)), hit));
        assertFalse(line.intersectWith(new Line2d(new Vector2(4, -2), new Vector2(4, -1)), hit));
        assertFalse(line.intersectWith(new Line2d(new Vector2(0, 1), new Vector2(10, 1)), hit));
        // Overlapping collinear segments count as intersecting, and the reported hit is the shared
        // start (0, 0).
        assertTrue(line.intersectWith(new Line2d(new Vector2(0, 0), new Vector2(5, 0)), hit));
        assertEquals(new Vector2(0, 0), hit);

        assertEquals(10, line.getLength());
        // A rightward segment has the upward normal (0, 1). Orientation is positive on that side
        // and negative below.
        assertEquals(0, line.getNormal().x, 1e-6f);
        assertEquals(1, line.getNormal().y, 1e-6f);
        assertTrue(line.getPointOrientation(new Vector2(3, 2)) > 0);
        assertTrue(line.getPointOrientation(new Vector2(3, -2)) < 0);
        // Distance is signed, so a point 2 below the line gives -2.
        assertEquals(-2, line.getDistanceToPoint(new Vector2(3, -2)), 1e-5f);
        // Positive offsets are measured from the start and negative ones back from the end: 3
        // gives x = 3, and -3 gives 10 - 3 = 7.
        assertEquals(new Vector2(3, 0), line.getPositionOnLine(3));
        assertEquals(new Vector2(7, 0), line.getPositionOnLine(-3));
        // add shifts the whole segment, so offset 3 now lands at (3, 5).
        line.add(new Vector2(0, 5));
        assertEquals(new Vector2(3, 5), line.getPositionOnLine(3));
        Vector2 unit = new Vector2();
        line.getUnitVector(unit);
        assertEquals(new Vector2(1, 0), unit);
    }

    @Test
    void meshHelperRoundsCornersAndShrinksPolygons() {
        FloatArray corner = FloatArray.with(0, 0, 10, 0, 10, 10);
        MeshHelper.smoothVertices(corner, 2, 1);
        // a left turn becomes an arc of radius 2 round (8, 2), cut into about 1 long pieces
        assertEquals(12, corner.size);
        // The first point stays, and the corner is replaced by points starting 2 before it, at (8,
        // 0).
        assertArrayEquals(new float[] {0, 0, 8, 0}, new float[] {corner.get(0), corner.get(1), corner.get(2), corner.get(3)}, 1e-4f);
        // Four points from (8, 0) to (10, 2) lie on the arc. A quarter turn of length about 3.14
        // gives three pieces of about 1.
        for (int i = 2; i < 10; i += 2) assertEquals(2, Vector2.dst(corner.get(i), corner.get(i + 1), 8, 2), 1e-3f);
        assertEquals(10, corner.get(8), 1e-3f);
        assertEquals(2, corner.get(9), 1e-3f);
        // The end point is kept, so the 12 floats hold six points.
        assertEquals(10, corner.get(11));
        FloatArray straight = FloatArray.with(0, 0, 5, 0, 10, 0);
        MeshHelper.smoothVertices(straight, 2, 1);
        // Collinear points have no corner to round and come back exactly as given.
        assertArrayEquals(new float[] {0, 0, 5, 0, 10, 0}, straight.toArray());

        FloatArray square = FloatArray.with(0, 0, 10, 0, 10, 10, 0, 10);
        // Each edge moves 1 inward, so each corner moves 1 on both axes. The clockwise square
        // below shrinks the same way, so winding order does not change the result.
        MeshHelper.deflatePolygon(square, 1);
        assertArrayEquals(new float[] {1, 1, 9, 1, 9, 9, 1, 9}, square.toArray(), 1e-4f);
        FloatArray clockwise = FloatArray.with(0, 10, 10, 10, 10, 0, 0, 0);
        MeshHelper.deflatePolygon(clockwise, 1);
        assertArrayEquals(new float[] {1, 9, 9, 9, 9, 1, 1, 1}, clockwise.toArray(), 1e-4f);

        Array<MeshHelper.BorderSpriteInfo> infos = MeshHelper.getBorderSpriteInfos(
            Array.with(new Vector2(0, 0), new Vector2(10, 0), new Vector2(10, 10), new Vector2(0, 10)), 5);
        // a third of the spacing into the first edge, then every 5 units, turned across the edge
        assertEquals(5 / 3f, infos.get(0).x, 1e-4f);
        assertEquals(0, infos.get(0).y, 1e-4f);
        // Rotation is checked only to within about 5 degrees. 90 is across the rightward edge.
        assertEquals(90, infos.get(0).rotation, 5.001f);
        assertEquals(20 / 3f, infos.get(1).x, 1e-4f);
        // The third sprite sits 5/3 up the second edge, turned to 180, across the upward edge.
        assertEquals(10, infos.get(2).x, 1e-4f);
        assertEquals(5 / 3f, infos.get(2).y, 1e-4f);
        assertEquals(180, infos.get(2).rotation, 5.001f);
        // two to each edge, the last a third of the spacing before the loop closes
        assertEquals(8, infos.size);
        // The closing edge runs from (0, 10) down to (0, 0). Its second sprite, 20/3 along it, is
        // at y = 10/3.
        assertEquals(0, infos.get(7).x, 1e-4f);
        assertEquals(10 / 3f, infos.get(7).y, 1e-4f);
        for (MeshHelper.BorderSpriteInfo info : infos)
            assertTrue(info.x == 0 || info.y == 0 || Math.abs(info.x - 10) < 1e-4f || Math.abs(info.y - 10) < 1e-4f);
        // near the end of the downward edge the turn is averaged with the rightward one: 315, not 135
        infos = MeshHelper.getBorderSpriteInfos(
            Array.with(new Vector2(6, 7), new Vector2(0, 7), new Vector2(0, 0), new Vector2(6, 0)), 6);
        assertEquals(1.5f, infos.get(2).y, 1e-4f);
        // 315 plus the same 90 offset as in the square case, compared through getDiffRotation so
        // that 405 and 45 count as equal.
        assertEquals(0, MathHelper.getDiffRotation(315 + 90, infos.get(2).rotation), 5.001f);

        // toFloatColor must pack colours exactly as Color.toFloatBits does.
        assertEquals(Color.toFloatBits(0.2f, 0.4f, 0.6f, 0.8f), MeshHelper.toFloatColor(0.2f, 0.4f, 0.6f, 0.8f));
    }

    @Test
    void circlePlacerMovesABodyAlongTheCircle() {
        CirclePlacer placer = new CirclePlacer();
        // Radius 10 at angle 90 around (5, 5) puts the body straight above the centre at (5, 15).
        // Its rotation, 180, is the angle plus 90.
        placer.init(10, 90);
        placer.setPosition(5, 5);
        CircleBody body = new CircleBody(1);
        placer.apply(body);
        assertEquals(5, body.getX(), 1e-4f);
        assertEquals(15, body.getY(), 1e-4f);
        assertEquals(180, body.getRotation(), 1e-3f);

        // a quarter of the circumference further
        placer.move(5 * (float) Math.PI);
        // Arc length 5π on radius 10 is 90 degrees, so the angle is 180. The extra argument puts
        // the body 20 from the centre, at (-15, 5).
        placer.apply(body, 2);
        assertEquals(-15, body.getX(), 1e-3f);
        assertEquals(5, body.getY(), 1e-3f);
        assertEquals(270, body.getRotation(), 1e-3f);
        // The expected point (-4, 7) lies 9 left of and 2 above the centre.
        placer.apply(body, 1, 2);
        assertEquals(-4, body.getX(), 1e-3f);
        assertEquals(7, body.getY(), 1e-3f);
    }
}
