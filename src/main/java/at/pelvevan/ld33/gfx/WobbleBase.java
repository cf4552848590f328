/*
 * Base for segment chains that trail from a point on the monster, such as tails. The chain is
 * stored as segment_count + 1 vertices in path_vertices, with one rotation per vertex in
 * path_rotations. setMonsterTransformation places the root in world space and builds a straight
 * chain on its first call, subclasses turn rotations in update() through updateSegmentRotation,
 * and updatePath rebuilds the vertices and hands them to the Path mesh. setMonsterTransformation
 * must run before update() or getPosition, which index into the arrays it fills.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.meshsprite.Path;
import com.pridavo.util.MathHelper;

public abstract class WobbleBase {
    /**
     * Holds the caller's vector, not a copy, so later changes to it are seen here.
     */
    protected Vector2 monster_position;
    protected float monster_rotation;
    protected boolean monster_moving;

    protected Vector2 relative_position = new Vector2();
    protected Vector2 absolute_position = new Vector2();
    protected float relative_rotation;
    protected float absolute_rotation;
    protected Vector2 absolute_direction = new Vector2();

    protected FloatArray path_vertices = new FloatArray();
    protected FloatArray path_rotations = new FloatArray();
    protected Path path;
    protected int segment_count;
    protected int base_segment_count;
    protected float segment_length;
    protected float segment_thickness;
    protected float size_multiplier;

    protected float wobble_progress;
    protected float wobble_speed;

    protected Vector2 position_helper = new Vector2();

    protected WobbleBase(TextureRegion texture_region, int segment_count) {
        this.segment_count = segment_count;
        // Number of root segments blended toward the base rotation; 20 segments give 4.
        this.base_segment_count = segment_count / 5;
        path = new Path(texture_region, segment_count);

        // Randomised per instance, so chains built together do not wobble identically.
        wobble_progress = MathUtils.random(100.0f);
        wobble_speed = MathUtils.random(0.2f, 0.6f);
        // Only applied where a subclass uses it, as Tail does for segment_length.
        size_multiplier = MathUtils.random(0.85f, 1.0f);
    }

    public void setMonsterTransformation(Vector2 position, float rotation, boolean moving) {
        this.monster_position = position;
        this.monster_rotation = rotation;
        this.monster_moving = moving;

        // Rotates the relative offset by the monster's rotation before adding its position, so the
        // root stays attached as the monster turns.
        absolute_position.set(relative_position);
        absolute_position.rotate(monster_rotation);
        absolute_position.add(monster_position);
        absolute_rotation = rotation + relative_rotation;
        absolute_direction.set(MathHelper.getDirectionVector(absolute_rotation, 1.0f));

        // On the first call only, lays the chain out straight along the base rotation;
        // segment_length must already be set by the subclass.
        if(path_vertices.size == 0) {
            for(int idx = 0; idx < segment_count + 1; idx++) {
                float length = (float)idx * segment_length;
                path_vertices.add(absolute_position.x + absolute_direction.x * length);
                path_vertices.add(absolute_position.y + absolute_direction.y * length);
                path_rotations.add(absolute_rotation);
            }
        }
    }

    /**
     * Takes effect on the next setMonsterTransformation call; the vector's values are copied.
     */
    public void setRelativeTransformation(Vector2 relative_position, float relative_rotation) {
        this.relative_rotation = relative_rotation;
        this.relative_position.set(relative_position);
    }

    public Vector2 getPosition() {
        return getPosition(0);
    }

    /**
     * offset_from_end 0 is the tip vertex and 1 the one before; the shared position_helper is
     * returned and overwritten by the next call, so copy it to keep it.
     */
    public Vector2 getPosition(int offset_from_end) {
        position_helper.set(
                path_vertices.get(path_vertices.size - offset_from_end * 2 - 2),
                path_vertices.get(path_vertices.size - offset_from_end * 2 - 1)
        );

        return position_helper;
    }

    public float getDistanceToPosition(Vector2 target_position) {
        return target_position.dst(getPosition());
    }

    public abstract void update(float delta);

    protected void updateSegmentRotation(int idx, float speed, float target_rotation) {
        float current_rotation = path_rotations.get(idx);
        float new_rotation = MathHelper.moveAngleTo(current_rotation, target_rotation, speed);
        // Root segments up to base_segment_count are blended toward the base rotation with weight
        // (idx - 1) / base_segment_count: with 4, segment 1 gets 0 and segment 4 gets 0.75; max
        // keeps index 0 from a negative weight.
        if(idx <= base_segment_count) {
            float p = Math.max(0, (float)(idx - 1) / (float) base_segment_count);
            new_rotation = MathHelper.interpolateAngle(absolute_rotation, new_rotation, p);
        }

        // Java's % keeps the sign, so -30 stays -30 and is then wrapped to 330, while 370 becomes
        // 10.
        new_rotation = new_rotation % 360;
        if(new_rotation < 0) {
            new_rotation = 360 + new_rotation;
        }

        path_rotations.set(idx, new_rotation);
    }

    protected void updatePath() {
        // Vertex 0 is pinned to the root, and each later vertex is the previous one plus
        // segment_length along its own rotation, so the chain keeps a fixed length and
        // path_rotations[0] is not read here.
        float last_x = absolute_position.x;
        float last_y = absolute_position.y;
        path_vertices.set(0, last_x);
        path_vertices.set(1, last_y);
        for(int idx = 1; idx <= segment_count; idx++) {
            int x_vertex_idx = idx * 2;
            int y_vertex_idx = x_vertex_idx + 1;
            Vector2 relative_direction = MathHelper.getDirectionVector(path_rotations.get(idx), segment_length);
            float new_x = last_x + relative_direction.x;
            float new_y = last_y + relative_direction.y;
            path_vertices.set(x_vertex_idx, new_x);
            path_vertices.set(y_vertex_idx, new_y);
            last_x = new_x;
            last_y = new_y;
        }
        path.set(path_vertices, segment_thickness);
    }
}
