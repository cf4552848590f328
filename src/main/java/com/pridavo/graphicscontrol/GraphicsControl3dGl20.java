/*
 * GL20 version of the 3D control. initFrame turns on depth testing and face culling, turns
 * blending off, clears colour and depth, and pushes the light direction to the mesh painter.
 * applyCamera passes the perspective camera's combined matrix to that painter.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class GraphicsControl3dGl20 extends GraphicsControl3d {
    GL20 gl;
    MeshPainterGl20 mesh_painter_gl20;

    public GraphicsControl3dGl20(String language_code) {
        super(language_code, new MeshPainterGl20());
        mesh_painter_gl20 = (MeshPainterGl20)mesh_painter;

        gl = Gdx.gl20;
    }

    public void initFrame() {
        gl.glEnable(GL20.GL_DEPTH_TEST);
        gl.glEnable(GL20.GL_CULL_FACE);
        // Depth writes must be on before glClear so that the depth buffer is actually cleared.
        gl.glDepthMask(true);
        gl.glDisable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Copied once per frame, so a change to light_direction takes effect from the next
        // initFrame.
        mesh_painter_gl20.applyLightDirection(light_direction);
    }

    public void applyCamera(PerspectiveCamera camera) {
        mesh_painter_gl20.applyCameraMatrix(camera.combined);
    }
}
