/*
 * Provides the texture helper the other sprite tests share, and checks two basics. A sprite's
 * position, turn, scale and color reach every drawn vertex. A texture region is mapped with its
 * bottom row on the mesh's lower edge.
 */
package com.pridavo.meshsprite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class MeshSpriteTest {

    static Texture texture(int width, int height) {
        // Runs before the Texture is built, so every test gets its texture through here.
        GdxStandIn.init();
        return new Texture(new Pixmap(width, height, Pixmap.Format.RGBA8888));
    }

    @Test
    void drawsItsMeshMovedTurnedScaledAndFaded() {
        Polygon triangle = new Polygon(texture(8, 8),
            new ArrayList<>(List.of(new Vector2(0, 0), new Vector2(2, 0), new Vector2(0, 1))));
        triangle.setPosition(10, 20);
        triangle.setRotation(90);
        triangle.setScale(2, 3);
        triangle.setColor(1, 0, 0, 0.5f);

        RecordingBatch batch = RecordingBatch.create();
        batch.begin();
        triangle.draw(batch, 0.5f);
        batch.end();
        float[] v = batch.calls.first();
        // 20 floats are four vertices of five floats each, so the three points are drawn as one
        // quad.
        assertEquals(20, v.length);
        // scaled along its own axes, then turned: (2, 0) scales to (4, 0) and turns to (0, 4);
        // (0, 1) scales to (0, 3) and turns to (-3, 0)
        assertEquals(10, v[5], 1e-4f);
        // Vertex 1, local (2, 0), ends at the position (10, 20) plus (0, 4).
        assertEquals(24, v[6], 1e-4f);
        // Vertex 2, local (0, 1), ends at the position (10, 20) plus (-3, 0).
        assertEquals(7, v[10], 1e-4f);
        assertEquals(20, v[11], 1e-4f);
        // The color alpha 0.5 times the parent alpha 0.5 gives 0.25, while a plain draw keeps 0.5.
        assertEquals(Color.toFloatBits(1f, 0f, 0f, 0.25f), v[2]);
        assertEquals(Color.toFloatBits(1f, 0f, 0f, 0.5f), batch.drawn(triangle)[2]);

        triangle.translate(1, 0);
        // translate moves the position from 10 to 11, so vertex 0 at the local origin lands on x
        // 11.
        assertEquals(11, batch.drawn(triangle)[0], 1e-4f);
    }

    @Test
    void aRegionIsMappedBottomUpOntoTheMesh() {
        // The region covers x 16 to 48 and y 0 to 16 of the 64 by 64 texture, so u runs 0.25 to
        // 0.75 and v runs 0 to 0.25.
        TextureRegion region = new TextureRegion(texture(64, 64), 16, 0, 32, 16);
        LinearGradient sprite = new LinearGradient(region, 10, 4);

        float[] v = RecordingBatch.create().drawn(sprite);
        // vertex 0 is the bottom left corner, vertex 2 the top right one
        assertEquals(region.getU(), v[3]);
        assertEquals(region.getV2(), v[4]);
        assertEquals(region.getU2(), v[13]);
        assertEquals(region.getV(), v[14]);
        assertEquals(region.getU(), sprite.getU());
        assertEquals(region.getU2(), sprite.getU2());
        // The sprite's getV and getV2 are swapped against the region's because its lower edge
        // takes the region's bottom row.
        assertEquals(region.getV2(), sprite.getV());
        assertEquals(region.getV(), sprite.getV2());
    }
}
