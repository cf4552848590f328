package com.pridavo.meshsprite;

import java.util.Arrays;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.pridavo.testing.GdxStandIn;

/** SpriteBatch that keeps the vertex floats of every draw call (x, y, color, u, v per vertex). */
public class RecordingBatch extends SpriteBatch {
    /**
     * Each entry holds one call's floats, five per vertex.
     */
    public final Array<float[]> calls = new Array<>();

    /**
     * Only create builds one, so init always runs first.
     */
    private RecordingBatch() {
    }

    public static RecordingBatch create() {
        GdxStandIn.init();
        return new RecordingBatch();
    }

    @Override
    public void draw(Texture texture, float[] vertices, int offset, int count) {
        // Copied, so later changes to the sprite's array leave recorded calls as they were.
        calls.add(Arrays.copyOfRange(vertices, offset, offset + count));
    }

    /** Red, green, blue and alpha of the first vertex of a call. */
    public float[] color(int call) {
        Color color = new Color();
        Color.abgr8888ToColor(color, calls.get(call)[2]);
        return new float[] {color.r, color.g, color.b, color.a};
    }

    /** Draws the sprite in a begin/end pair and returns its floats, or null if it drew nothing. */
    public float[] drawn(MeshSprite sprite) {
        // Clearing first makes first() this sprite's call rather than an earlier one.
        calls.clear();
        begin();
        sprite.draw(this);
        end();
        // Only the first call is returned; any later calls stay in calls.
        return calls.size == 0 ? null : calls.first();
    }
}
