/*
 * Animates one wobbling tail as a 20-segment chain on WobbleBase, plus a track sprite that follows
 * it. Each update() turns every segment toward the base rotation plus a cosine wobble, limits the
 * bend between neighbours, rebuilds the path vertices and moves the track; draw() renders the
 * track beneath the tail.
 */
package at.pelvevan.ld33.gfx;

import at.pelvevan.ld33.Repository;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AutoHidingSpriteTrack;
import com.pridavo.util.MathHelper;

public class Tail extends WobbleBase {
    private static final int SEGMENT_COUNT = 20;
    private static final float SEGMENT_THICKNESS = 15;
    private static final float LENGTH = 60;
    private static final float SEGMENT_LENGTH = LENGTH / SEGMENT_COUNT;
    private static final float ROTATE_SPEED = 100.0f;
    private static final float IDLE_WOBBLE_SPEED = 1.0f;
    private static final float MOVE_WOBBLE_SPEED = 5.0f;
    private static final float WOBBLE_MAX_ROTATION = 15;
    private static final float TRACK_SIZE = 11.25f;
    private AutoHidingSpriteTrack track;

    public Tail(AssetRepository repository) {
        super(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("tail"), SEGMENT_COUNT);

        track = new AutoHidingSpriteTrack(
                repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("tail_track"),
                TRACK_SIZE, 40, TRACK_SIZE / 2, 0.25f
        );

        // scale the segment length based on the size multiplier
        segment_length = SEGMENT_LENGTH * size_multiplier;
        segment_thickness = SEGMENT_THICKNESS;
    }

    @Override
    public void update(float delta) {
        if(monster_moving) {
            // The wobble phase advances five times faster while the monster moves.
            wobble_progress += delta * MOVE_WOBBLE_SPEED;
        }
        else {
            wobble_progress += delta * IDLE_WOBBLE_SPEED;
        }

        // The root takes the base rotation first so segment 1 compares against this frame's angle.
        path_rotations.set(0, absolute_rotation);
        for(int idx = 1; idx <= SEGMENT_COUNT; idx++) {
            float last_rotation = path_rotations.get(idx - 1);
            float p = ((float)idx / SEGMENT_COUNT);
            // Amplitude grows linearly toward the tip: segment 10 swings up to 7.5 degrees,
            // segment 20 up to 15, and wobble_speed shifts the phase from segment to segment.
            float wobble_rotation = MathUtils.cos(wobble_progress + idx * wobble_speed) * WOBBLE_MAX_ROTATION * p;
            float target_rotation = absolute_rotation + wobble_rotation;
            // Turn rate in degrees per second: about 100 near the root, falling to a floor of 60
            // once p passes about 0.63, i.e. from segment 13 on.
            float speed = ROTATE_SPEED * Math.max(0.6f, 1 - p * p) * delta;

            updateSegmentRotation(idx, speed, target_rotation);

            float diff = MathHelper.getDiffRotation(last_rotation, path_rotations.get(idx));
            // The bound evaluates to 10, so each segment's rotation is kept within 10 degrees of
            // its predecessor as measured by getDiffRotation.
            diff = MathUtils.clamp(diff, -WOBBLE_MAX_ROTATION / WOBBLE_MAX_ROTATION * 10, WOBBLE_MAX_ROTATION / WOBBLE_MAX_ROTATION * 10);
            path_rotations.set(idx, last_rotation - diff);
        }

        updatePath();
        // The track follows the third vertex from the tip.
        track.setPosition(getPosition(2));
        track.update(delta);
    }

    public void draw(SpriteBatch sprite_batch) {
        track.draw(sprite_batch);
        path.draw(sprite_batch);
    }
}
