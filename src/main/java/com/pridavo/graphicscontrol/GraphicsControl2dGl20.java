/*
 * GL20 version of the 2D control. initFrame sets up flat drawing with alpha blending, and
 * applyCamera sends one camera to both the SpriteBatch and the mesh painter so that they draw in
 * the same space.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.pridavo.gfx.ProportionalCamera;

public class GraphicsControl2dGl20 extends GraphicsControl2d {
    GL20 gl;
    MeshPainterGl20 mesh_painter_gl20;

    public GraphicsControl2dGl20(String language_code) {
        super(language_code, new MeshPainterGl20());
        // Keeps a typed reference because applyCameraMatrix exists only on MeshPainterGl20. The
        // cast holds because the line above passed exactly that type.
        mesh_painter_gl20 = (MeshPainterGl20)mesh_painter;

        gl = Gdx.gl20;
    }

    public void initFrame() {
        gl.glDisable(GL20.GL_DEPTH_TEST);
        gl.glDisable(GL20.GL_CULL_FACE);
        gl.glDepthMask(false);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void applyCamera(ProportionalCamera camera) {
        camera.applyToSpriteBatch(sprite_batch);
        mesh_painter_gl20.applyCameraMatrix(camera.getCombinedMatrix());
    }
}
