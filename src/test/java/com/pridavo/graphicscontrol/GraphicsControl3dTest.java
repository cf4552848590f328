package com.pridavo.graphicscontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Matrix4;
import com.pridavo.gfx.Loader;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class GraphicsControl3dTest {

    /** GL calls as "name arg arg ..." with float arrays written out. */
    final List<String> calls = new ArrayList<>();

    GL20 recording(GL20 gl) {
        // The proxy handles every GL20 method the same way, so any call made by the code under
        // test ends up in the log.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args)
                call.append(' ').append(arg instanceof float[] ? Arrays.toString((float[]) arg) : String.valueOf(arg));
            calls.add(call.toString());
            // The wrapped GL's return value is passed back, so callers get the values they would
            // get without the proxy.
            return method.invoke(gl, args);
        });
    }

    List<String> callsStartingWith(String name) {
        return calls.stream().filter(call -> call.startsWith(name)).toList();
    }

    /** x, y, z of the first light direction uploaded. */
    float[] light() {
        // The string splits into name, location, x, y and z, so the vector sits at indices 2 to 4.
        String[] args = callsStartingWith("glUniform3f").get(0).split(" ");
        return new float[] {Float.parseFloat(args[2]), Float.parseFloat(args[3]), Float.parseFloat(args[4])};
    }

    @Test
    void framesAreSetUpForDepthAndTheLightAndCameraReachEveryDraw() {
        GdxStandIn.init();
        GL20 stand_in = Gdx.gl20;
        // Both fields are replaced so that code using either Gdx.gl or Gdx.gl20 goes through the
        // recorder.
        Gdx.gl = Gdx.gl20 = recording(stand_in);
        try {
            GraphicsControl3d control = GraphicsControl3d.create("en");
            assertInstanceOf(GraphicsControl3dGl20.class, control);
            assertNotNull(Loader.getDummyTexture());

            calls.clear();
            control.initFrame();
            // The whole list is compared, so the order of these state changes and the absence of
            // any other call are both checked.
            assertEquals(List.of("glEnable " + GL20.GL_DEPTH_TEST, "glEnable " + GL20.GL_CULL_FACE, "glDepthMask true",
                "glDisable " + GL20.GL_BLEND, "glBlendFunc " + GL20.GL_SRC_ALPHA + " " + GL20.GL_ONE_MINUS_SRC_ALPHA,
                "glClear " + (GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT)), calls);

            PerspectiveCamera camera = new PerspectiveCamera(67, 1280, 720);
            camera.position.set(0, 0, 10);
            camera.update();
            control.applyCamera(camera);
            Mesh mesh = new Mesh(true, 3, 0, VertexAttribute.Position());
            Texture texture = new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
            calls.clear();
            control.mesh_painter.draw3d(control.mesh_painter.TRIANGLES, mesh, texture, new Matrix4());
            // The arguments are location, count 1, no transpose, the camera's combined matrix, and
            // offset 0.
            assertEquals("glUniformMatrix4fv 0 1 false " + Arrays.toString(camera.combined.val) + " 0",
                callsStartingWith("glUniformMatrix4fv").get(0));
            // the default light (1, 1, -1) arrives normalised
            float n = (float) (1 / Math.sqrt(3));
            assertArrayEquals(new float[] {n, n, -n}, light(), 1e-6f);

            control.light_direction.set(0, 0, 2);
            control.initFrame();
            calls.clear();
            control.mesh_painter.draw3d(control.mesh_painter.TRIANGLES, mesh, texture, new Matrix4());
            // (0, 0, 2) set after the last frame comes out as the unit vector (0, 0, 1) on the
            // next frame's draw.
            assertArrayEquals(new float[] {0, 0, 1}, light(), 1e-6f);

            // the decal batch is the caller's, and disposed along with the control
            control.decal_batch = new DecalBatch(new CameraGroupStrategy(camera));
            calls.clear();
            control.dispose();
            // The recorder counts every glDeleteProgram made while the control, and the decal
            // batch assigned to it, are disposed.
            assertEquals(6, callsStartingWith("glDeleteProgram").size());
        } finally {
            Gdx.gl = Gdx.gl20 = stand_in;
        }
        Loader.init("en");
    }
}
