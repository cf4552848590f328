/*
 * Abstract interface for drawing a libGDX Mesh with one or two textures. The implementation fills
 * the three primitive fields with its own codes, and callers pass those values as primitive_type.
 * The variants differ in whether blending is on, whether vertex colour multiplies the result,
 * whether the caller supplies the shader, and, for the 3D calls, whether a model matrix and
 * directional lighting are applied.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public abstract class MeshPainter {
    /**
     * These are instance fields, not constants, because each implementation assigns them in its
     * constructor.
     */
    public int TRIANGLES;
    public int TRIANGLE_STRIP;
    public int TRIANGLE_FAN;

    public abstract void dispose();

    public abstract void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1);
    public abstract void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);
    public abstract void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1);
    public abstract void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);
    public abstract void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1);
    public abstract void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);
    public abstract void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1);
    public abstract void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1);
    public abstract void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    /**
     * model_view both positions the mesh and turns its normals for lighting.
     */
    public abstract void draw3d(int primitive_type, Mesh mesh, Texture texture1, Matrix4 model_view);
    public abstract void draw3dWithTextureBlending(int primitive_type, Mesh mesh, Texture texture1, Texture texture2, Matrix4 model_view);
}
