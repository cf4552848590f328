/*
 * Camera with a fixed 700 by 700 base viewport that adds a time-limited wobble. shake and shock
 * only raise their timers, by taking the larger value. update(delta) counts both timers down to
 * zero, then moves the camera position along a sin/cos circle scaled by the shake amount. Inside
 * this class, the shock timer is only decremented and read back through getShockAmount.
 */
package at.pelvevan.ld33.game;

import com.badlogic.gdx.math.MathUtils;
import com.pridavo.gfx.ProportionalCamera;

public class WorldCamera extends ProportionalCamera {
    private static final float VIEWPORT_SIZE = 700;
    private static final float SHAKE_LENGTH = 1;
    
    private float shock_time;
    private float shake_time;
    private float animation_progress;

    public WorldCamera(float width, float height) {
        super(VIEWPORT_SIZE, VIEWPORT_SIZE);

        setMaxViewportSize(width, height);
        resizeViewport(width / height);
        update();
    }

    public void update(float delta) {
        // Clamped at zero, so the amounts never go negative however large delta is.
        shock_time = Math.max(0, shock_time - delta);
        shake_time = Math.max(0, shake_time - delta);

        animation_progress += delta;
        
        float shake_amount = getShakeAmount();

        // Dividing by zoom keeps the on-screen wobble similar at any zoom; for example, shake_time
        // 0.5 and zoom 2 give an amount of 0.5 and a length of 0.25 world units.
        float shake_length = (shake_amount / camera.zoom) * SHAKE_LENGTH;
        // The offset is added onto the current position each frame and is not subtracted again in
        // this method.
        camera.position.x += MathUtils.sin(animation_progress * 50) * shake_length;
        camera.position.y += MathUtils.cos(animation_progress * 50) * shake_length;
        
        update();
    }
    
    public void applyShock() {
    }
    
    public void shock(float time) {
        // Taking the maximum means a shorter shock never cuts a longer one short.
        shock_time = Math.max(shock_time, time);
    }
    
    public float getShockAmount() {
        // Capped at 1, so a timer set to 3 gives full strength until fewer than 1 second remain,
        // then fades linearly.
        return Math.min(1, shock_time);
    }
    
    public void shake(float time) {
        shake_time = Math.max(shake_time, time);
    }
    
    public float getShakeAmount() {
        return Math.min(1, shake_time);
    }
    
    public void resetShockAndShake() {
        shake_time = 0;
        shock_time = 0;
    }
}
