/*
 * Implements MeshPainter on GLES 2.0 using six shader programs compiled in the constructor.
 * applyCameraMatrix and applyLightDirection store private copies that every later draw reads, so
 * they must be called before drawing. The 2D draw calls set blending and then delegate to one of
 * two private helpers, which bind textures to units 0 and 1 and render. The 3D calls multiply the
 * caller's model matrix into the stored combined matrix for one draw and restore it afterwards.
 * After any 2D draw call, blending is left enabled.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class MeshPainterGl20 extends MeshPainter {
    private GL20 gl;

    private ShaderProgram shader_single_texture;
    private ShaderProgram shader_single_texture_with_vertex_color;

    private ShaderProgram shader_multi_texture;
    private ShaderProgram shader_multi_texture_with_vertex_color;

    private ShaderProgram shader_single_texture_with_lighting;
    private ShaderProgram shader_texture_blending_with_lighting;

    /**
     * Projection-view matrix from the camera. For the length of one draw3d call it holds
     * projection-view-model instead.
     */
    private Matrix4 combined   = new Matrix4();
    /**
     * Scratch copy that lets the draw3d methods undo their in-place multiply.
     */
    private Matrix4 orig_combined = new Matrix4();
    /**
     * Last matrix given to a draw3d method, sent as u_modelViewMatrix to turn normals.
     */
    private Matrix4 model_view = new Matrix4();

    /**
     * Unit vector copied from applyLightDirection. Before that call it is zero, so every dot
     * product is 0 and diffuse sits at its 0.2 floor.
     */
    private Vector3 light_direction = new Vector3();

    /**
     * Needs a current GL context, because Gdx.gl20 is read and ShaderProgram compiles immediately.
     */
    public MeshPainterGl20() {
        gl = Gdx.gl20;

        // Exposes the GL primitive codes so callers can pass painter.TRIANGLES and so on without
        // importing GL20.
        TRIANGLES = GL20.GL_TRIANGLES;
        TRIANGLE_STRIP = GL20.GL_TRIANGLE_STRIP;
        TRIANGLE_FAN = GL20.GL_TRIANGLE_FAN;

        // A failed compile is only logged, so construction completes even when a shader is
        // unusable.
        createSingleTextureShader();
        createSingleTextureWithColorShader();
        createMultiTextureShader();
        createMultiTextureWithColorShader();
        createSingleTextureWithLightingShader();
        createTextureBlendingWithLightingShader();
    }

    /**
     * Frees only the shaders created here. Meshes and textures passed to the draw calls stay with
     * the caller.
     */
    @Override
    public void dispose() {
        shader_single_texture.dispose();
        shader_single_texture_with_vertex_color.dispose();
        shader_multi_texture.dispose();
        shader_multi_texture_with_vertex_color.dispose();
        shader_single_texture_with_lighting.dispose();
        shader_texture_blending_with_lighting.dispose();
    }

    /**
     * Copies the values, so later edits to the caller's matrix have no effect until this is called
     * again.
     */
    public void applyCameraMatrix(Matrix4 combined) {
        this.combined.set(combined);
    }

    /**
     * Normalises its own copy, so callers may pass a vector of any non-zero length.
     */
    public void applyLightDirection(Vector3 direction) {
        light_direction.set(direction);
        light_direction.nor();
    }

    /**
     * Writes the compile or link log to the app log but keeps the program, which the draw methods
     * still use.
     */
    private void checkShader(ShaderProgram shader){
        if(!shader.isCompiled()){
            Gdx.app.log("TriangleStripPainterGl20", shader.getLog());
        }
    }

    /**
     * Plain textured shader. The mesh must name its attributes a_position and a_texcoords1 so that
     * libGDX binds them by alias.
     */
    private void createSingleTextureShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1);\n" +
                        "}\n";

        shader_single_texture = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_single_texture);
    }

    /**
     * Plain textured shader multiplied by per-vertex a_color. For example, a vertex colour of (1,
     * 1, 1, 0.5) halves the sampled alpha.
     */
    private void createSingleTextureWithColorShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec4 v_color;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_color = a_color;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec4 v_color;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1) * v_color;\n" +
                        "}\n";

        shader_single_texture_with_vertex_color = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_single_texture_with_vertex_color);
    }

    /**
     * Two-texture shader that lays texture2 over texture1 using texture2's own alpha. With a2 =
     * 0.25 the result is 75% of texture1 plus 25% of texture2, alpha included.
     */
    private void createMultiTextureShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec2 a_texcoords2;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_texCoords2 = a_texcoords2;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor.rgba = mix(texture2D(u_texture1, v_texCoords1).rgba, texture2D(u_texture2, v_texCoords2).rgba, texture2D(u_texture2, v_texCoords2).a);\n" +
                        "}\n";

        shader_multi_texture = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_multi_texture);
    }

    /**
     * Same overlay as the multi-texture shader, then scaled by per-vertex a_color.
     */
    private void createMultiTextureWithColorShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec2 a_texcoords2;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying vec4 v_color;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_texCoords2 = a_texcoords2;\n" +
                        "   v_color = a_color;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying vec4 v_color;\n" +
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor.rgba = mix(texture2D(u_texture1, v_texCoords1).rgba, texture2D(u_texture2, v_texCoords2).rgba, texture2D(u_texture2, v_texCoords2).a) * v_color;\n" +
                        "}\n";

        shader_multi_texture_with_vertex_color = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_multi_texture_with_vertex_color);
    }

    /**
     * Lit shader using attributes a_normal and a_texCoord0. Normals are turned by
     * u_modelViewMatrix with w = 0 so translation is ignored. Diffuse is the dot product with the
     * light, clamped below at 0.2. A normal of (0, 0, 1) against light (0.577, 0.577, -0.577)
     * gives -0.577, which becomes 0.2. The factor scales all four channels, alpha included.
     */
    private void createSingleTextureWithLightingShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec3 a_normal;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "uniform mat4 u_modelViewMatrix;\n" +
                        "uniform vec3 u_lightDirection;\n" +

                        "varying vec2 v_texCoords1;\n" +
                        "varying float v_diffuse;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texCoord0;\n" +
                        "   vec3 model_view_normal = normalize(vec3(u_modelViewMatrix * vec4(a_normal, 0.0)));\n" +
                        "   v_diffuse = max(dot(model_view_normal, u_lightDirection), 0.2);\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +

                        "varying float v_diffuse;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "uniform sampler2D u_texture;\n" +

                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1) * v_diffuse;\n" +
                        "}\n";

        shader_single_texture_with_lighting = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_single_texture_with_lighting);
    }

    /**
     * Lit shader that blends two textures, both sampled at a_texCoord0, using weights from
     * a_texCoord1: x weights texture1 and y weights texture2. Weights of (0.7, 0.3) give 0.7·t1 +
     * 0.3·t2. The weights are not normalised, so their sum sets brightness. Only rgb is then
     * scaled by diffuse.
     */
    private void createTextureBlendingWithLightingShader(){
        String vertex_shader =
                "attribute vec4 a_position;\n" +
                        "attribute vec3 a_normal;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "attribute vec2 a_texCoord1;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "uniform mat4 u_modelViewMatrix;\n" +
                        "uniform vec3 u_lightDirection;\n" +

                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying float v_diffuse;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texCoord0;\n" +
                        "   v_texCoords2 = a_texCoord1;\n" +
                        "   vec3 model_view_normal = normalize(vec3(u_modelViewMatrix * vec4(a_normal, 0.0)));\n" +
                        "   v_diffuse = max(dot(model_view_normal, u_lightDirection), 0.2);\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";

        String fragment_shader =
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +

                        "varying float v_diffuse;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +

                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +

                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture1, v_texCoords1) * v_texCoords2.x + texture2D(u_texture2, v_texCoords1) * v_texCoords2.y;\n" +
                        "  gl_FragColor.rgb *= v_diffuse;\n" +
                        "}\n";

        shader_texture_blending_with_lighting = new ShaderProgram(vertex_shader, fragment_shader);

        checkShader(shader_texture_blending_with_lighting);
    }

    /**
     * Shared one-texture path. It uploads the current combined matrix, points u_texture at unit 0
     * and binds the texture there. Any shader routed here must use those uniform names to receive
     * them.
     */
    private void draw(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);

        shader.setUniformi("u_texture", 0);

        texture.bind(0);
        mesh.render(shader, primitive_type);

        shader.end();
    }

    /**
     * Two-texture path: u_texture1 goes on unit 0 and u_texture2 on unit 1.
     */
    private void draw(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);

        shader.setUniformi("u_texture1", 0);
        shader.setUniformi("u_texture2", 1);

        texture1.bind(0);
        texture2.bind(1);

        mesh.render(shader, primitive_type);

        gl.glDisable(GL20.GL_TEXTURE_2D);
        // Binding to unit 1 leaves it active. Switching back means later code that binds without
        // naming a unit, such as SpriteBatch, uses unit 0 again.
        gl.glActiveTexture(GL20.GL_TEXTURE0);

        shader.end();
    }

    /**
     * Lit path that also uploads model_view and light_direction. The caller must have stored
     * model_view and folded it into combined first, as the public draw3d does.
     */
    private void draw3d(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture) {
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        shader.setUniformMatrix("u_modelViewMatrix", model_view);
        shader.setUniformf("u_lightDirection", light_direction.x, light_direction.y, light_direction.z);

        shader.setUniformi("u_texture", 0);

        texture.bind(0);
        mesh.render(shader, primitive_type);

        shader.end();
    }

    /**
     * Two-texture lit path, with the same preconditions as the one-texture draw3d helper.
     */
    private void draw3d(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        shader.setUniformMatrix("u_modelViewMatrix", model_view);
        shader.setUniformf("u_lightDirection", light_direction.x, light_direction.y, light_direction.z);

        shader.setUniformi("u_texture1", 0);
        shader.setUniformi("u_texture2", 1);

        texture1.bind(0);
        texture2.bind(1);

        mesh.render(shader, primitive_type);

        // Leaves unit 0 active again, for the same reason as in the 2D two-texture helper.
        gl.glDisable(GL20.GL_TEXTURE_2D);
        gl.glActiveTexture(GL20.GL_TEXTURE0);

        shader.end();
    }

    /**
     * Turns blending on and leaves it on. The blend function comes from the control's initFrame.
     */
    @Override
    public void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader_single_texture, primitive_type, mesh, texture1);
    }

    @Override
    public void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader_multi_texture, primitive_type, mesh, texture1, texture2);
    }

    /**
     * Turns blending off just for this draw, then always turns it back on, even if it was off
     * before the call.
     */
    @Override
    public void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1) {
        gl.glDisable(GL20.GL_BLEND);

        draw(shader_single_texture, primitive_type, mesh, texture1);

        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Two-texture version of the same off-then-on blending sequence.
     */
    @Override
    public void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        gl.glDisable(GL20.GL_BLEND);

        draw(shader_multi_texture, primitive_type, mesh, texture1, texture2);

        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Vertex-colour variant with blending left on.
     */
    @Override
    public void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader_single_texture_with_vertex_color, primitive_type, mesh, texture1);
    }

    @Override
    public void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader_multi_texture_with_vertex_color, primitive_type, mesh, texture1, texture2);
    }

    /**
     * Vertex-colour variant. Blending is off only during the draw and is on afterwards.
     */
    @Override
    public void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1) {
        gl.glDisable(GL20.GL_BLEND);

        draw(shader_single_texture_with_vertex_color, primitive_type, mesh, texture1);

        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Two-texture vertex-colour variant with the same off-then-on blending.
     */
    @Override
    public void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        gl.glDisable(GL20.GL_BLEND);

        draw(shader_multi_texture_with_vertex_color, primitive_type, mesh, texture1, texture2);

        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Runs the caller's shader through the shared helper, so it must declare
     * u_projectionViewMatrix and u_texture. Blending is turned on.
     */
    @Override
    public void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader, primitive_type, mesh, texture1);
    }

    /**
     * Caller's two-texture shader. It must declare u_texture1 and u_texture2 for units 0 and 1.
     */
    @Override
    public void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2) {
        gl.glEnable(GL20.GL_BLEND);

        draw(shader, primitive_type, mesh, texture1, texture2);
    }

    /**
     * Computes combined = combined × model_view in place, draws, then restores the saved copy so
     * that the model transform does not carry into the next draw. Blend state is left untouched.
     */
    @Override
    public void draw3d(int primitive_type, Mesh mesh, Texture texture, Matrix4 model_view) {
        // Must come before mul, because mul overwrites combined.
        orig_combined.set(combined);
        combined.mul(model_view);
        this.model_view.set(model_view);

        draw3d(shader_single_texture_with_lighting, primitive_type, mesh, texture);

        // Returns combined to the camera's projection-view for the next call.
        combined.set(orig_combined);
    }

    /**
     * Same save-multiply-restore sequence as draw3d, using the blending shader. The mesh must
     * carry per-vertex weights in a_texCoord1.
     */
    @Override
    public void draw3dWithTextureBlending(int primitive_type, Mesh mesh, Texture texture1, Texture texture2, Matrix4 model_view) {
        orig_combined.set(combined);
        combined.mul(model_view);
        this.model_view.set(model_view);

        draw3d(shader_texture_blending_with_lighting, primitive_type, mesh, texture1, texture2);

        // Restores the camera matrix, as in draw3d.
        combined.set(orig_combined);
    }
}
