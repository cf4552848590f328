/*
 * Prepares the global Gdx fields for tests. Each call to init clears the cursor, held keys and
 * held buttons, but only the first call builds the headless application, the GL proxy, the
 * graphics and the input, guarded by the started flag and the class lock. Tests then drive input
 * by writing the public static fields, which the input object reads on every query. The GL proxy
 * and its id counter last for the whole JVM, so ids keep rising from one test to the next.
 */
package com.pridavo.testing;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.IntSet;

/**
 * Test stand-in for the GL context: libGDX's headless backend for files, preferences and audio,
 * a GL20 that answers every call (shaders compile and link, ids count up, all else is 0), a
 * 1280x720 window at 60 frames a second, and an input that keeps its processor and reports the
 * cursor, held keys and held buttons a test sets.
 */
public final class GdxStandIn {
    /**
     * Every size getter of the graphics object returns these, for both the logical size and the
     * back-buffer size.
     */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    /** Cursor position, held keys and held mouse buttons that Gdx.input reports. */
    public static int mouse_x, mouse_y;
    /**
     * Tests add key codes here and isKeyPressed checks membership, so a key stays held until a
     * test removes it or init runs again.
     */
    public static final IntSet keys_pressed = new IntSet();
    public static final IntSet buttons_pressed = new IntSet();

    /**
     * Set by the first init. Later calls only reset input state, so Gdx.gl, Gdx.graphics and
     * Gdx.input keep the same objects for the whole run.
     */
    private static boolean started;
    /**
     * One counter serves every kind of created GL object. It starts at 1 so no id is 0, and it is
     * never reset.
     */
    private static int next_id = 1;

    private GdxStandIn() {
    }

    /**
     * Synchronized so that two threads cannot both pass the started check and build two
     * applications.
     */
    public static synchronized void init() {
        // The reset runs before the started check, so every call gives the test a clean input
        // state, not just the first call.
        mouse_x = mouse_y = 0;
        keys_pressed.clear();
        buttons_pressed.clear();
        if (started) return;
        started = true;

        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs-test/";
        // Building the application fills the backend globals. The assignments below replace gl,
        // graphics and input, so they must come after this line.
        new HeadlessApplication(new ApplicationAdapter() {}, config);

        // Every GL20 method reaches this one handler, matched only by name, so overloads share a
        // case.
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "glGetShaderiv":
                    case "glGetProgramiv":
                        // args[1] is the queried parameter and args[2] the output buffer. Writing
                        // 1 reports success for status queries, while the two count queries get 0,
                        // so there are no uniforms or attributes to list.
                        int pname = (Integer) args[1];
                        boolean count = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
                        ((IntBuffer) args[2]).put(0, count ? 0 : 1);
                        return null;
                    case "glCreateShader":
                    case "glCreateProgram":
                    case "glGenBuffer":
                    case "glGenTexture":
                    case "glGenFramebuffer":
                    case "glGenRenderbuffer":
                        // Post-increment returns the current value: the first call of any of these
                        // gives 1, the next gives 2.
                        return next_id++;
                    case "glGetString":
                    case "glGetShaderInfoLog":
                    case "glGetProgramInfoLog":
                        // Empty strings keep version and log reads non-null.
                        return "";
                    case "glCheckFramebufferStatus":
                        // Reported as complete so that frame buffer setup takes its success path.
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    // Object methods also reach the handler. These three give identity semantics,
                    // so the proxy can be printed and used as a map key.
                    case "toString":
                        return "GdxStandIn.GL20";
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                }
                // Every other method returns the zero value for int, boolean or float, and null
                // otherwise, which also covers void.
                Class<?> type = method.getReturnType();
                if (type == int.class) return 0;
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                return null;
            });
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return WIDTH; }
            @Override public int getHeight() { return HEIGHT; }
            @Override public int getBackBufferWidth() { return WIDTH; }
            @Override public int getBackBufferHeight() { return HEIGHT; }
            // A fixed delta of 1/60 s makes time-based updates repeat exactly from run to run.
            @Override public float getDeltaTime() { return 1 / 60f; }
            @Override public float getRawDeltaTime() { return 1 / 60f; }
            @Override public int getFramesPerSecond() { return 60; }
            @Override public float getPpiX() { return 96; }
            @Override public float getPpiY() { return 96; }
            @Override public GL20 getGL20() { return gl; }
        };
        Gdx.input = new MockInput() {
            // Kept per instance and not cleared by init, so a processor set by one test is still
            // in place for later tests.
            private InputProcessor processor;
            @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
            @Override public int getX() { return mouse_x; }
            @Override public int getY() { return mouse_y; }
            // The pointer index is ignored, and every pointer reports the one cursor.
            @Override public int getX(int pointer) { return mouse_x; }
            @Override public int getY(int pointer) { return mouse_y; }
            @Override public boolean isKeyPressed(int key) { return keys_pressed.contains(key); }
            @Override public boolean isButtonPressed(int button) { return buttons_pressed.contains(button); }
        };
    }
}
