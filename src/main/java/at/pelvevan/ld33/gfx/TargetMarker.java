/*
 * Shows a half-transparent red target sprite centred on a point, pulsing its scale between 0.95
 * and 1.05.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class TargetMarker {
    private static final float SIZE = 40;

    private Sprite marker;
    private float progress;

    public TargetMarker(TextureAtlas texture_atlas) {
        marker = new Sprite(texture_atlas.findRegion("target"));
        marker.setSize(SIZE, SIZE);
        // A centre origin makes the pulse scale around the middle rather than a corner.
        marker.setOrigin(marker.getWidth() / 2, marker.getHeight() / 2);
        marker.setColor(1, 0, 0, 0.5f);
    }

    public void setPosition(float x, float y) {
        // Subtracts half the size so (x, y) is the centre.
        marker.setPosition(x - marker.getWidth() / 2, y - marker.getHeight() / 2);
    }

    public void update(float delta) {
        // At 5 radians per second one pulse takes about 1.26 seconds.
        progress += delta * 5;
        marker.setScale(1 + MathUtils.sin(progress) * 0.05f);
    }

    public void draw(SpriteBatch sprite_batch) {
        marker.draw(sprite_batch);
    }
}
