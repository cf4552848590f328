/*
 * Owns the shared 2D drawing resources: a SpriteBatch, a MeshPainter, and the Loader, which the
 * constructor initialises with the language code. dispose releases all three. The per-frame GL
 * setup and how the camera is applied are left to a subclass.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.Loader;
import com.pridavo.gfx.ProportionalCamera;

public abstract class GraphicsControl2d {
    public SpriteBatch sprite_batch;
    public MeshPainter mesh_painter;

    public GraphicsControl2d(String language_code, MeshPainter mesh_painter) {
        this.mesh_painter = mesh_painter;

        Gdx.graphics.setVSync(true); // Make libGDX limit graphics update rate

        sprite_batch = new SpriteBatch();

        Loader.init(language_code);
    }

    /**
     * Loader is set up statically by the constructor, so disposing one control also releases
     * Loader for any other code using it.
     */
    public void dispose() {
        sprite_batch.dispose();
        mesh_painter.dispose();
        Loader.dispose();
    }

    /**
     * Always builds the GL20 implementation, whatever the device.
     */
    public static GraphicsControl2d create(String language_code) {
        return new GraphicsControl2dGl20(language_code);
    }

    public abstract void initFrame();
    public abstract void applyCamera(ProportionalCamera camera);
}
