/*
 * Animates the hydra's body seen from above as an AnimatedObject with four feet and a body
 * component, switching between walk and idle cycles. setState fades to a new cycle only when the
 * state changes, and updateAnimation dispatches each frame to walk() or idle(), which write
 * per-component offsets and the object's own animation values from a shared progress phase. The
 * feet form a front and a rear pair mirrored across the x axis.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.animatedobject.AnimatedComponent;
import com.pridavo.animatedobject.AnimatedObject;

public class TopHydra extends AnimatedObject {
    public enum State {
        STATE_WALK,
        STATE_IDLE
    }

    private AnimatedComponent foot1;
    private AnimatedComponent foot2;
    private AnimatedComponent foot3;
    private AnimatedComponent foot4;
    private AnimatedComponent body;

    private State state;

    public TopHydra(TextureAtlas texture_atlas, float size) {
        super(size);

        // Ratio of the body region's pixel width to the world size, e.g. a 156-pixel region at
        // size 78 gives 2.
        sprite_scale = texture_atlas.findRegion("body").getRegionWidth() / size;

        foot1 = addComponent(texture_atlas.findRegion("foot"));
        // Front feet sit size / 3 forward and size / 2.5 to each side, 26 and ±31.2 for size 78;
        // the rear pair below sits at -19.5 and ±24.
        foot1.transformation[0] = size / 3;
        foot1.transformation[1] = size / 2.5f;
        foot1.color_fixed = true;

        foot2 = addComponent(texture_atlas.findRegion("foot"));
        foot2.transformation[0] = size / 3;
        foot2.transformation[1] = -size / 2.5f;
        foot2.color_fixed = true;

        foot3 = addComponent(texture_atlas.findRegion("foot"));
        foot3.transformation[0] = -size / 4;
        foot3.transformation[1] = size / 3.25f;
        foot3.color_fixed = true;

        foot4 = addComponent(texture_atlas.findRegion("foot"));
        foot4.transformation[0] = -size / 4;
        foot4.transformation[1] = -size / 3.25f;
        foot4.color_fixed = true;

        // The body is also stored in the base class's body_component field.
        body = body_component = addComponent(texture_atlas.findRegion("body"));
        body.interpolation_blending = false;

        setState(TopHydra.State.STATE_IDLE);
    }

    public void setState(TopHydra.State state) {
        // Repeat calls with the current state do nothing, so setMoving can be called every frame
        // without restarting the fade.
        if(state != this.state) {
            startFade();
            this.state = state;
            randomizeAnimationProgress();
        }
    }

    public TopHydra.State getState() {
        return state;
    }

    @Override
    protected void applyTransformationToPosition() {
        // animation[0] and animation[1] are offsets along the object's own axes, turned into world
        // space through component_vx and component_vy.
        position.add(component_vx.x * animation[0], component_vx.y * animation[0]);
        position.add(component_vy.x * animation[1], component_vy.y * animation[1]);
    }

    @Override
    protected void updateAnimation(float delta) {
        switch(state) {
            case STATE_WALK: walk(delta); break;
            case STATE_IDLE: idle(delta); break;
            default: break;
        }
    }

    protected void walk(float delta) {
        progress += delta * 5.0f;
        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);
        // The front feet swing in opposite phase by up to size / 10 (7.8 for size 78) and share
        // the same -cos offset on the second axis.
        foot1.animation[0] = s * (size / 10);
        foot1.animation[1] = -c * (size / 25);
        foot2.animation[0] = -s * (size / 10);
        foot2.animation[1] = -c * (size / 25);

        // The rear feet lag the front by one radian and swing less, up to size / 14.
        s = MathUtils.sin(progress - 1);
        foot3.animation[0] = -s * (size / 14);
        foot4.animation[0] = s * (size / 14);

        s = MathUtils.sin(progress * 2);
        // Doubled frequency; negative halves are clamped, so this offset only goes to the positive
        // side, up to size / 50.
        animation[0] = Math.max(0.0f, s * (size / 50));
        animation[1] = c * (size / 100);
        animation[2] = c * 5;

        // Indices 3 and 4 move in opposite directions: s = 1 gives 0.92 and 1.0, s = -1 gives 0.98
        // and 0.94.
        animation[3] = 0.95f - s * 0.03f;
        animation[4] = 0.97f + s * 0.03f;
    }

    private void idle(float delta) {
        progress += delta * 1.0f;
        float s = MathUtils.sin(progress / 3);

        // A slow sine with period 6π seconds (about 18.8) sways the body by up to 3, and the feet
        // get the negated value.
        float rotation = s * 3;
        foot1.animation[2] = -rotation;
        foot2.animation[2] = -rotation;
        foot3.animation[2] = -rotation;
        foot4.animation[2] = -rotation;

        animation[2] = rotation;
    }
}
