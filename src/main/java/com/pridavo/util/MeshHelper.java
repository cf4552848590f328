/*
 * Rounds the interior corners of an open polyline into circular arcs, spaces sprite positions
 * along a closed polygon's edges, packs an RGBA color into a libGDX float color, and moves each
 * vertex of a closed polygon by offsetting its two edges. smoothVertices and deflatePolygon share
 * the static scratch lines, vectors and copy buffer, so calls to them must not overlap across
 * threads.
 */
package com.pridavo.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.NumberUtils;

public class MeshHelper
{
    private static Line2d l1 = new Line2d();
    private static Line2d l2 = new Line2d();

    private static Vector2 v1 = new Vector2();
    private static Vector2 v2 = new Vector2();

    private static Vector2 n1 = new Vector2();
    private static Vector2 n2 = new Vector2();

    private static Vector2 p = new Vector2();
    private static Vector2 p1 = new Vector2();
    private static Vector2 p2 = new Vector2();
    private static Vector2 p3 = new Vector2();

    private static Vector2 curve_center = new Vector2();

    /**
     * Copy of the input that is read while the caller's array is rewritten in place; it is cleared
     * at the start of each call.
     */
    private static FloatArray original_vertices = new FloatArray(100);

    public static void smoothVertices(FloatArray vertices, float max_curve_radius, float min_edge_length)
    {
        if (vertices.size < 4) return;

        original_vertices.clear();
        original_vertices.addAll(vertices);

        vertices.clear();
        vertices.add(original_vertices.get(0));
        vertices.add(original_vertices.get(1));

        for (int i = 2; i < original_vertices.size - 2; i+=2)
        {
            p1.set(original_vertices.get(i-2), original_vertices.get(i-1));
            p2.set(original_vertices.get(i), original_vertices.get(i+1));
            p3.set(original_vertices.get(i+2), original_vertices.get(i+3));

            l1.set(p1, p2);
            l1.getUnitVector(v1);
            n1.set(v1.y, -v1.x);

            l2.set(p2, p3);
            l2.getUnitVector(v2);
            n2.set(v2.y, -v2.x);

            float angle_multiplicator = -1;
            // When p3 lies on the positive side of p1-p2, both normals are flipped so the offset
            // lines move toward the same side, and angle_multiplicator reverses the arc's rotation
            // direction; collinear points pass through unchanged.
            float orientation = l1.getPointOrientation(p3);
            if (orientation > 0)
            {
                n1.scl(-1);
                n2.scl(-1);
                angle_multiplicator = 1;
            }
            else if (orientation == 0)
            {
                vertices.add(p2.x);
                vertices.add(p2.y);
                continue;
            }

            boolean sharp_corner = false;
            float angle_diff = MathHelper.getAngleBetweenVectors(v1, v2);
            // A negative dot product means the directions differ by more than 90 degrees, so the
            // angle becomes 180 minus the returned value and the corner is flagged sharp.
            if (v1.dot(v2) < 0)
            {
                angle_diff = 180 - angle_diff;
                sharp_corner = true;
            }

            // Example: edges of 10 and 6 with p1 and p3 12 apart give min(10, 6) = 6, then min(6,
            // 3) = 3, which is halved to 1.5 if sharp and then capped by max_curve_radius.
            float curve_radius = Math.min(l1.getLength(), l2.getLength());

            // Also we want the edge to have a maximum length of 1/4th the p1-p3 distance, so that we never
            // get "cut off"
            curve_radius = Math.min(curve_radius, p1.dst(p3) / 4);

            // sharp corners get a smaller radius so the curve fits
            if (sharp_corner) curve_radius /= 2;
            curve_radius = Math.min(max_curve_radius, curve_radius);

            // Shifting both edges by curve_radius along their normals makes their intersection lie
            // curve_radius from each edge, at the center of a circle tangent to both.
            l1.add(n1.x * curve_radius, n1.y * curve_radius);
            l2.add(n2.x * curve_radius, n2.y * curve_radius);

            // If the shifted lines do not intersect, the corner point itself is used with a radius
            // of 1.
            if (!l1.intersectWith(l2, curve_center))
            {
                curve_center.set(p2);
                curve_radius = 1;
            }

            // Reversed, n1 points from the center to the tangent point on the first edge, where
            // the arc starts.
            n1.scl(-1);

            // number of segments so that each arc edge is about min_edge_length long
            int num_segments = Math.round(Math.abs(angle_diff) / (360 / (curve_radius * 2 * (float)Math.PI / min_edge_length)));

            // The circumference 2*PI*r divided by min_edge_length gives the number of edges per
            // circle, and 360 over that gives degrees per edge; r = 2 and min_edge_length = 1 give
            // about 28.6 degrees, so a 90 degree turn gets round(3.14) = 3 segments.
            float angle_increment = angle_multiplicator * Math.abs(angle_diff) / num_segments;

            // The inclusive bound emits num_segments + 1 points, so both tangent points belong to
            // the arc.
            for (int segment_idx = 0; segment_idx <= num_segments; segment_idx++)
            {
                vertices.add(curve_center.x + n1.x * curve_radius);
                vertices.add(curve_center.y + n1.y * curve_radius);
                n1.rotate(angle_increment);
            }
        }

        vertices.add(original_vertices.get(original_vertices.size - 2));
        vertices.add(original_vertices.get(original_vertices.size - 1));
    }

    public static class BorderSpriteInfo
    {
        public float x;
        public float y;
        public float rotation;

        public BorderSpriteInfo(float x, float y, float rotation)
        {
            this.x = x;
            this.y = y;
            this.rotation = rotation;
        }
    }

    /**
     * Walks every edge of the closed polygon, including the one from the last vertex back to the
     * first, and emits positions roughly distance apart, rotated 90 from the edge direction plus a
     * random offset between -5 and 5.
     */
    public static Array<BorderSpriteInfo> getBorderSpriteInfos(Array<Vector2> vertices, float distance)
    {
        Array<BorderSpriteInfo> infos = new Array<BorderSpriteInfo>();
        float increment = distance;
        float increment_interpolated = 0;
        Vector2 p1 = null;
        Vector2 p2 = null;
        float length = 0;
        float progress = 0;
        float dx = 0;
        float dy = 0;
        int vertex_idx = 0;
        while (vertex_idx <= vertices.size)
        {
            progress += increment_interpolated;
            // progress is the distance along the current edge; once it passes the edge's length,
            // the leftover carries into the next edge. Because length starts at 0, the first pass
            // loads edge 0, after which vertex_idx names the start of the next edge.
            while (progress >= length)
            {
                progress -= length;
                p1 = vertices.get(vertex_idx % vertices.size);
                p2 = vertices.get((vertex_idx + 1) % vertices.size);
                length = p1.dst(p2);
                dx = (p2.x - p1.x) / length;
                dy = (p2.y - p1.y) / length;
                int num_rocks = (int) Math.ceil(length / increment);
                if (num_rocks < 1)
                {
                    progress = Math.max(length, progress);
                }
                else
                {
                    // Spacing is fitted to each edge: a length of 10 with distance 3 gives
                    // ceil(10/3) = 4 sprites 2.5 apart, never less than distance/2, and the first
                    // sprite sits at least a third of the spacing in.
                    increment_interpolated = Math.max(distance / 2, length / num_rocks);
                    progress = Math.max(increment_interpolated / 3, progress);
                }
                vertex_idx++;
            }
            // Back on the first edge: every edge has its sprites.
            if (vertex_idx > vertices.size)
                break;
            float rotation = MathHelper.getAngle(dx, dy);
            // A sprite within half a spacing of the end of an edge longer than 1.5 spacings takes
            // a rotation halfway between this edge's direction and the next edge's.
            if (progress >= length - increment_interpolated / 2 && length > increment_interpolated * 1.5f)
            {
                Vector2 pp1 = vertices.get(vertex_idx % vertices.size);
                Vector2 pp2 = vertices.get((vertex_idx + 1) % vertices.size);
                float length2 = pp1.dst(pp2);
                float ddx = (pp2.x - pp1.x) / length2;
                float ddy = (pp2.y - pp1.y) / length2;
                rotation = MathHelper.interpolateAngle(rotation, MathHelper.getAngle(ddx, ddy), 0.5f);
            }
            infos.add(new BorderSpriteInfo(p1.x + progress * dx, p1.y + progress * dy, rotation + 90 + MathUtils.random(-5f, 5f)));
        }
        return infos;
    }

    public static float toFloatColor(float r, float g, float b, float a)
    {
		// Components in 0..1 are scaled to bytes and packed with alpha highest and red lowest, the
		// layout that NumberUtils.intToFloatColor takes.
		int int_bits = (int)(255 * a) << 24 | (int)(255 * b) << 16 | (int)(255 * g) << 8 | (int)(255 * r);
		return NumberUtils.intToFloatColor(int_bits);
    }

    /**
     * Moves each vertex of a closed polygon to where its two adjacent edges meet after both are
     * shifted by amount along their normals. Neighbors are read from the copy, so vertices that
     * were already moved do not affect later ones; a vertex whose shifted edges do not intersect
     * stays in place.
     */
    public static void deflatePolygon(FloatArray vertices, float amount)
    {
        original_vertices.clear();
        original_vertices.addAll(vertices);

        for (int idx = 0; idx < vertices.size; idx+=2)
        {
            float x = original_vertices.get(idx), y = original_vertices.get(idx+1);
            // Indices wrap around: with 8 floats, the vertex at index 0 takes its previous point
            // from 6 and its next point from 2.
            float x1 = original_vertices.get((idx + vertices.size - 2) % vertices.size),
                y1 = original_vertices.get((idx + vertices.size - 1) % vertices.size);
            float x2 = original_vertices.get((idx + 2) % vertices.size),
                y2 = original_vertices.get((idx + 3) % vertices.size);

            p1.set(x1, y1);
            p2.set(x, y);
            p3.set(x2, y2);

            l1.set(p1, p2);
            l1.getUnitVector(v1);
            n1.set(v1.y, -v1.x);

            l2.set(p2, p3);
            l2.getUnitVector(v2);
            n2.set(v2.y, -v2.x);

            float orientation = l1.getPointOrientation(p3);
            if (orientation > 0)
            {
                n1.scl(-1);
                n2.scl(-1);
            }

            l1.add(n1.x * amount, n1.y * amount);
            l2.add(n2.x * amount, n2.y * amount);

            if (l1.intersectWith(l2, p))
            {
                vertices.set(idx, p.x);
                vertices.set(idx+1, p.y);
            }
        }
    }
}
