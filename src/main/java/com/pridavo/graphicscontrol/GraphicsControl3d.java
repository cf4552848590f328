/*
 * Holds the 3D drawing resources: a DecalBatch, a MeshPainter, a light direction and Loader, which
 * the constructor initialises with the language code. dispose releases the batch, the painter and
 * Loader. A subclass supplies the per-frame GL state and the camera hookup.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.pridavo.gfx.Loader;

public abstract class GraphicsControl3d {
    public DecalBatch decal_batch;
    public MeshPainter mesh_painter;
    /**
     * After nor() in the constructor this becomes about (0.577, 0.577, -0.577). The GL20 subclass
     * copies it to the mesh painter every frame.
     */
    public Vector3 light_direction = new Vector3(1, 1, -1);

    public GraphicsControl3d(String language_code, MeshPainter mesh_painter) {
        this.mesh_painter = mesh_painter;

        Gdx.graphics.setVSync(true); // Make libGDX limit graphics update rate

        Loader.init(language_code);

        light_direction.nor();
    }

    public void dispose() {
        decal_batch.dispose();
        mesh_painter.dispose();
        Loader.dispose();
    }

    public static GraphicsControl3d create(String language_code) {
        return new GraphicsControl3dGl20(language_code);
    }

    public abstract void initFrame();
    public abstract void applyCamera(PerspectiveCamera camera);
}
