package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Animated object prototype for top-view quadrupeds. It includes several animation
 * functions like: walking, running, stunned, scared, etc.
 *
 */
public class TopQuadruped extends AnimatedObject {
    public enum State { STATE_WALK, STATE_RUN, STATE_IDLE, STATE_FIRE, STATE_SCARED, STATE_AIM, STATE_STUNNED, STATE_SLEEP }

    protected AnimatedComponent hoof1, hoof2, hoof3, hoof4;
    protected AnimatedComponent tongue, nose, body;
    protected AnimatedComponent tail;
    protected AnimatedComponent eyebrow1, eyebrow2;
    protected AnimatedComponent eyel1, eyel2;
    protected AnimatedComponent eyer1, eyer2;
    protected AnimatedComponent ear1, ear2;
    protected AnimatedComponent hair;
    protected AnimatedComponent horns;

    protected Array<TextureAtlas.AtlasRegion> regions_eyebrow;
    protected float eyel2_orig_x_transformation, eyel2_orig_y_transformation;
    protected float eyer2_orig_x_transformation, eyer2_orig_y_transformation;

    protected State state;

    /**
     * TopQuadruped constructor.
     * @param texture_atlas texture atlas containing the sprites of this object.
     * @param size preferred size, used for most geometrical calculations (see {@link AnimatedObject}).
     * @param prefix prefix of the sprite names.
     */
    protected TopQuadruped(TextureAtlas texture_atlas, float size, String prefix) {
        super(size);

        // The scale is taken from the body sprite's pixel width relative to the logical size. For
        // example, a 200 px body at size 50 gives 4 pixels per unit. The "_body" region must
        // exist.
        sprite_scale = texture_atlas.findRegion(prefix + "_body").getRegionWidth() / size;
        regions_eyebrow = texture_atlas.findRegions(prefix + "_eyebrow");

        hoof1 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
        hoof2 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
        hoof3 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
        hoof4 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
        tongue = addComponent(texture_atlas.findRegion(prefix + "_tongue"));
        tongue.visible = false;
        nose = addComponent(texture_atlas.findRegion(prefix + "_nose"));
        // The body is also registered as the base class's body_component, and it skips
        // interpolation blending during fades.
        body = body_component = addComponent(texture_atlas.findRegion(prefix + "_body"));
        body.interpolation_blending = false;
        tail = addComponent(texture_atlas.findRegion(prefix + "_tail"));
        eyel1 = addComponent(texture_atlas.findRegion(prefix + "_eye1"));
        eyel2 = addComponent(texture_atlas.findRegion(prefix + "_eye2"));
        eyer1 = addComponent(texture_atlas.findRegion(prefix + "_eye1"));
        eyer2 = addComponent(texture_atlas.findRegion(prefix + "_eye2"));
        // Both eyebrows start on the first eyebrow variant; setEyebrows swaps them by index later.
        eyebrow1 = addComponent(texture_atlas.findRegion(prefix + "_eyebrow", 0));
        eyebrow2 = addComponent(texture_atlas.findRegion(prefix + "_eyebrow", 0));
        ear1 = addComponent(texture_atlas.findRegion(prefix + "_ear1"));
        ear2 = addComponent(texture_atlas.findRegion(prefix + "_ear2"));
        hair = addComponent(texture_atlas.findRegion(prefix + "_hair"));
        // Horns are optional. Every animation method checks for null before touching them.
        TextureAtlas.AtlasRegion texture_region = texture_atlas.findRegion(prefix + "_horns");
        if(texture_region != null) {
            horns = addComponent(texture_region);
        }

        // Must run after every component exists, because setState touches tongue, the eyes and the
        // eyebrows.
        setState(State.STATE_WALK);
    }

    /**
     * Setter for the state of this object and animation speed.
     * @param state state of the object (see {@link State}).
     * @param animation_speed speed of the animation (1 = normal).
     */
    public void setState(State state, float animation_speed) {
        if(state != this.state) {
            // Read before startFade(), which may set the fade flag, so this reflects whether a
            // blend was already running when the state changed.
            boolean was_fading = fade;

            startFade();

            // Tongue and eyes are reset on every change so STUNNED and SLEEP don't leave them
            // altered; the switch below turns them back on or off for the new state.
            tongue.visible = false;
            setEyesOpen(true);

            this.state = state;

            // Phase is randomized only when entering from a settled state, so objects don't move
            // in lockstep. Entering RUN keeps the current phase, and a switch made mid-fade keeps
            // the phase so the blend stays continuous.
            if(!was_fading && state != State.STATE_RUN) randomizeAnimationProgress();
        }

        // Speed, eyebrows and move speed are reapplied even when the state is unchanged, so
        // calling this again with the same state only changes the animation speed.
        this.animation_speed = animation_speed;
        switch(state) {
            case STATE_WALK:
                setEyebrows(0);
                preferred_move_speed = size * 0.5f;
                break;
            case STATE_RUN:
                setEyebrows(2);
                preferred_move_speed = size * 2f;
                break;
            case STATE_IDLE:
                setEyebrows(0);
                preferred_move_speed = 0;
                break;
            case STATE_FIRE:
                setEyebrows(2);
                preferred_move_speed = 0;
                break;
            case STATE_SCARED:
                setEyebrows(1);
                preferred_move_speed = 0;
                break;
            case STATE_AIM:
                setEyebrows(0);
                preferred_move_speed = 0;
                break;
            case STATE_STUNNED:
                setEyebrows(1);
                tongue.visible = true;
                preferred_move_speed = 0;
                break;
            case STATE_SLEEP:
                setEyebrows(1);
                setEyesOpen(false);
                preferred_move_speed = 0;
                break;
        }
    }

    /**
     * Setter for the state of this object.
     * @param state state of the object (see {@link State}).
     */
    public void setState(State state) {
        setState(state, 1);
    }

    /**
     * Returns the current state of this object.
     */
    public State getState() {
        return state;
    }

    /**
     * Sets the eyebrow sprite.
     * @param idx index of the sprite (depending on the object we might have
     *            more or less different eyebrow sprites depending on the different
     *            states).
     */
    protected void setEyebrows(int idx) {
        // Clamps to the last available eyebrow sprite, so an atlas with fewer variants than the
        // states ask for still works. For example, with two sprites, a request for index 2 uses
        // index 1. An atlas with no "_eyebrow" regions gives -1 and get() fails.
        idx = Math.min(idx, regions_eyebrow.size - 1);
        eyebrow1.setRegionCenteredWithInterpolation(regions_eyebrow.get(idx), sprite_scale);
        eyebrow2.setRegionCenteredWithInterpolation(regions_eyebrow.get(idx), sprite_scale);
    }

    /**
     * Sets the eye rotation (used to change the direction they are looking at).
     * @param rotation rotation of the eye.
     */
    public void setEyeRotation(float rotation) {
        // The pupil moves sideways for a rotation of plus or minus 90 degrees and backward only
        // beyond that. For example, with rotation 135 and a height of 10, x_offset = -(1.5-1)*5 =
        // -2.5 and y_offset = 1*width/2. With rotation 45, x_offset is 0 and y_offset is half of
        // width/2.
        float x_offset = -MathUtils.clamp(Math.abs(rotation/90) - 1, 0, 1) * eyel2.getHeight()/2;
        float y_offset = MathUtils.clamp(rotation/90, -1, 1) * eyel2.getWidth()/2;
        // Offsets are added to the stored original transformation rather than accumulated, so
        // repeated calls don't drift. The orig fields must hold the resting pupil position before
        // the first call.
        eyel2.transformation[0] = eyel2_orig_x_transformation + x_offset;
        eyel2.transformation[1] = eyel2_orig_y_transformation + y_offset;
        eyer2.transformation[0] = eyer2_orig_x_transformation + x_offset;
        eyer2.transformation[1] = eyer2_orig_y_transformation + y_offset;
    }

    /**
     * Opens and closes the eyes of the object.
     * @param open true to open the eyes, and false otherwise.
     */
    private void setEyesOpen(boolean open) {
        eyel1.visible = open;
        eyel2.visible = open;
        eyer1.visible = open;
        eyer2.visible = open;
    }

    /**
     * Applies the translation part of the object's animation to its position.
     */
    @Override
    protected void applyTransformationToPosition() {
        // Only the body's x/y animation is applied to the position, along the object's own axes
        // (component_vx, component_vy). Rotation and scale entries stay visual only.
        position.add(component_vx.x*animation[0], component_vx.y*animation[0]);
        position.add(component_vy.x*animation[1], component_vy.y*animation[1]);
    }

    /**
     * Calls the appropriate animation method depending on the current state of the object.
     * @see AnimatedObject#updateAnimation(float)
     */
    @Override
    public void updateAnimation(float delta) {
        switch(state) {
            case STATE_WALK:
                walk(delta);
                break;
            case STATE_RUN:
                run(delta);
                break;
            case STATE_IDLE:
                idle(delta);
                break;
            case STATE_FIRE:
                fire(delta);
                break;
            case STATE_SCARED:
                scared(delta);
                break;
            case STATE_AIM:
                aim(delta);
                break;
            case STATE_STUNNED:
                stunned(delta);
                break;
            case STATE_SLEEP:
                sleep(delta);
                break;
        }
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is walking.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
     protected void walk(float delta) {

        // The walk cycle runs at 4 rad/s, one stride about every 1.57 s at speed 1. The back
        // hooves and tail lag the front by 1 rad.
        progress += delta * 4f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        hoof1.animation[0] = s * (size/10);
        hoof1.animation[1] = -c * (size/25);
        hoof2.animation[0] = -s * (size/10);
        hoof2.animation[1] = -c * (size/25);

        s = MathUtils.sin(progress - 1);
        hoof3.animation[0] = -s * (size / 14);
        hoof4.animation[0] = s * (size / 14);

        tail.animation[2] = -s * 15f;
        nose.animation[0] = s * (size/100);
        nose.animation[1] = s * (size/100);
        hair.animation[2] = s * 10f;

        s = MathUtils.sin(progress*2);

        ear1.animation[2] = s * 15;
        ear2.animation[2] = -s * 15;

        // Clamped at zero, so the body only bobs forward, never back, at twice the stride
        // frequency.
        animation[0] = Math.max(0, s * (size/50));
        animation[1] = c * (size/100);
        animation[2] = c * 5f;
        animation[3] = 0.95f - s * 0.03f;
        animation[4] = 0.97f + s * 0.03f;
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is running.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void run(float delta) {
        progress += delta * 8f;

        // Scaling by fade_progress lets the gallop grow from rest while a fade is running, instead
        // of starting at full amplitude.
        float s = MathUtils.sin(progress) * fade_progress;
        float c = MathUtils.cos(progress) * fade_progress;

        hoof1.animation[0] = s * (size/7.5f);
        hoof1.animation[1] = c * (size/30);
        hoof2.animation[0] = s * (size/7.5f);
        hoof2.animation[1] = -c * (size/30);

        s = MathUtils.sin(progress - 1.05f) * fade_progress;
        // The 0.75 offset keeps the hind hooves mostly pushed back. For example, with s = 0 the
        // offset is 0.75*size/6 = size/8.
        hoof3.animation[0] = -(s-0.75f) * (size/6f);
        hoof3.animation[1] = -c * (size/50);
        hoof4.animation[0] = -(s-0.75f) * (size/6f);
        hoof4.animation[1] = c * (size/50);

        tail.animation[2] = -s * 10f;
        nose.animation[0] = s * (size/75);
        nose.animation[1] = s * (size/100);
        if (horns != null) {
            horns.animation[0] = -s * (size/70);
        }
        hair.animation[0] = -s * (size/50);
        hair.animation[2] = c * MathUtils.sin(progress*2) * 5f;

        // The ears are held swept back by ±50 degrees and only swing ±20 around that.
        ear1.animation[2] = 50f + s*20;
        ear2.animation[2] = -50f - s*20;
        eyebrow1.animation[0] = s * (size/100);
        eyebrow2.animation[0] = s * (size/100);

        animation[0] = -c * (size/6);
        animation[1] = c * (size/100);
        animation[2] = c * 1.5f;
        animation[3] = 1.05f + s * 0.1f;
        animation[4] = 0.95f - s * 0.05f;
    }

    /**
     * Updates the sprite components of this object to make it move idly
     * (scratching occasionally with its hooves).
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void idle(float delta) {
        progress += delta*1f;

        float s = MathUtils.sin(progress/3);
        float rotation = s * 3f;
        hoof1.animation[2] = -rotation;
        hoof2.animation[2] = -rotation;
        hoof3.animation[2] = -rotation;
        hoof4.animation[2] = -rotation;
        animation[2] = rotation;

        s = MathUtils.sin(progress*5);
        nose.animation[0] = s * (size/150);
        eyel1.animation[0] = s * (size/200);
        eyel2.animation[0] = s * (size/200);
        eyebrow1.animation[0] = s * (size/300);
        eyer1.animation[0] = s * (size/200);
        eyer2.animation[0] = s * (size/200);
        eyebrow2.animation[0] = s * (size/300);
        hair.animation[0] = -s * (size/225);
        if (horns != null) {
            horns.animation[0] = -s * (size/250);
        }
        ear1.animation[2] = s * 10;
        ear2.animation[2] = -s * 10;

        s = MathUtils.sin(progress*2.5f);
        nose.animation[2] = s * 2;

        // The scratch amplitude is active only during the positive half of sin(progress), about
        // half of each roughly 6.3 s period. Which side scratches flips every half period of
        // sin(progress/2).
        float scratch = Math.max(0, MathUtils.sin(progress));
        // signum returns 0 at the exact zero crossing, so the else branch runs that frame with
        // zero amplitude.
        float scratch_direction = Math.signum(MathUtils.sin(progress/2));
        float scratchs = scratch * MathUtils.sin(progress*10);
        float scratchc = scratch * MathUtils.cos(progress*10);

        // Only the scratching side's hooves are written here. The others keep the values from the
        // rotation step above.
        if(scratch_direction > 0) {
            hoof1.animation[0] = scratchs * (size/20);
            hoof1.animation[1] = scratch * (size/25);
            hoof1.animation[2] = scratch * 25f;
            hoof2.animation[2] = -scratch * 35f;
            hoof3.animation[0] = scratch * (size/20);
            hoof4.animation[2] = -scratch * 15f;
        }
        else {
            hoof2.animation[0] = scratchs * (size/20);
            hoof2.animation[1] = -scratch * (size/25);
            hoof2.animation[2] = -scratch * 25f;
            hoof1.animation[2] = scratch * 35f;
            hoof4.animation[0] = scratch * (size/20);
            hoof3.animation[2] = -scratch * 15f;
        }

        // Added to the rotation set above rather than replacing it, so the sway continues while
        // scratching.
        animation[2] += scratch * scratch_direction * 6f;
        tail.animation[2] = -s * 20f * (1-scratch) + 15f * scratchs * scratch_direction * scratch;
        animation[0] = scratchc * (size/100);
        // Subtracted after the eye bob assignment, so eyebrows lower on top of the bobbing.
        eyebrow1.animation[0] -= scratch * (size/50);
        eyebrow2.animation[0] -= scratch * (size/50);
        eyel2.animation[1] = scratch * scratch_direction * (size/30);
        eyer2.animation[1] = scratch * scratch_direction * (size/30);
        hair.animation[2] = -scratchc * scratch_direction * 5;
        // Overrides the earlier nose x bob; the scratch motion replaces it.
        nose.animation[0] = scratchs * (size/125);
        nose.animation[2] = scratch * scratch_direction * 6;
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is shooting.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void fire(float delta) {
        // Only the tail animates; the rest is a fixed recoil pose.
        progress += delta*4f;
        float s = MathUtils.sin(progress);
        if (horns != null) {
            horns.animation[0] = size/25;
        }
        hair.animation[0] = size/25;
        hoof1.animation[0] = size/25;
        hoof1.animation[1] = size/30;
        hoof1.animation[2] = 20;
        hoof2.animation[0] = size/25;
        hoof2.animation[1] = -size/30;
        hoof2.animation[2] = -20;
        hoof3.animation[0] = -size/30;
        hoof3.animation[1] = size/40;
        hoof3.animation[2] = -10;
        hoof4.animation[0] = -size/30;
        hoof4.animation[1] = -size/40;
        hoof4.animation[2] = 10;
        nose.animation[0] = -size/100;
        tail.animation[2] = s*20;
        ear1.animation[2] = -10f;
        ear2.animation[2] = 10f;
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is scared.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void scared(float delta) {
        // The fast 60 rad/s tremble gives about 9.5 shakes per second.
        progress += delta*60f;
        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);
        animation[0] = s * (size/90f);
        animation[1] = c * (size/115f);
        animation[3] = 0.95f;
        // The hooves subtract the body's offset so they stay planted while the body shakes.
        hoof1.animation[0] = -animation[0] + size/40;
        hoof1.animation[1] = -animation[1] - size/40;
        hoof1.animation[2] = 30;
        hoof2.animation[0] = -animation[0] + size/40;
        hoof2.animation[1] = -animation[1] + size/40;
        hoof2.animation[2] = -30;
        hoof3.animation[0] = -animation[0] + size/40;
        hoof3.animation[1] = -animation[1];
        hoof4.animation[0] = -animation[0] + size/40;
        hoof4.animation[1] = -animation[1];
        tail.animation[2] = s*7;
        hair.animation[2] = c*12;
        ear1.animation[1] = -size/30;
        ear1.animation[2] = s*20-45;
        ear2.animation[1] = size/30;
        ear2.animation[2] = -s*20+45;
        eyel1.animation[1] = -size/50;
        eyel2.animation[1] = -size/50;
        eyebrow1.animation[0] = -size/75;
        eyebrow1.animation[2] = -10;
        eyer1.animation[1] = size/50;
        eyer2.animation[1] = size/50;
        eyebrow2.animation[0] = -size/75;
        eyebrow2.animation[2] = 10;
        nose.animation[0] = -size/40;

        // Cubing a slow sine keeps the cower mostly near zero with brief peaks, and keeps the
        // sign.
        s = MathUtils.sin(progress/75f); s = s*s*s;
        animation[2] = s * 5;
        eyel2.animation[1] += s * (size/40);
        eyer2.animation[1] += s * (size/40);
        hoof1.animation[1] -= s * (size/20);
        hoof2.animation[1] -= s * (size/20);
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is aiming.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void aim(float delta) {
        progress += delta*10f;
        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);
        // The base lean is set first; the shake below is added to it.
        animation[0] = size/10;
        hoof1.animation[0] = s * (size/50) + size/7.5f;
        hoof1.animation[1] = -size/35;
        hoof2.animation[0] = c * (size/50) + size/7.5f;
        hoof2.animation[1] = size/35;
        hoof3.animation[0] = s * size/75;
        hoof3.animation[1] = -size/15;
        hoof4.animation[0] = c * size/75;
        hoof4.animation[1] = size/15;

        s = MathUtils.sin(progress*4);
        animation[0] += s * size/120;
        tail.animation[2] = s*7;
        if (horns != null) {
            horns.animation[0] = size/25;
        }
        hair.animation[0] = size/25;
        hair.animation[2] = c*4;
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is stunned (with its tongue out).
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void stunned(float delta) {
        progress += delta*1.25f;
        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        float ss = s*s;
        float r = s*6f;

        animation[0] = c * size/50;
        animation[1] = s * size/35;
        animation[2] = r;
        animation[3] = 0.94f;
        animation[4] = 0.94f - ss*0.02f;

        float hx = size/100;
        float hy = -size/25;

        // As in scared, the hooves cancel body motion by subtracting animation[0] and
        // animation[1], so the feet stay put while the body sways.
        hoof1.animation[0] = hx*4 + s * size/20 - animation[0];
        hoof1.animation[1] = -hy - s * size/20 - animation[1];
        hoof1.animation[2] = -20 - r;

        hoof2.animation[0] = hx*4 - s * size/20 - animation[0];
        hoof2.animation[1] = hy - s * size/20 - animation[1];
        hoof2.animation[2] = 20 - r;

        hoof3.animation[0] = hx + s * size/20 - animation[0];
        hoof3.animation[1] = -hy + s * size/20 - animation[1];
        hoof3.animation[2] = 10 - r;

        hoof4.animation[0] = hx - s * size/20 - animation[0];
        hoof4.animation[1] = hy + s * size/20 - animation[1];
        hoof4.animation[2] = -10 - r;

        ear1.animation[1] = -size/30;
        ear1.animation[2] = ss*10-55;
        ear2.animation[1] = size/30;
        ear2.animation[2] = -ss*10+55;
        eyel2.animation[0] = -size/15;
        eyel2.animation[1] = s*size/20;
        eyer2.animation[0] = -size/15;
        eyer2.animation[1] = s*size/20;
        eyebrow1.animation[0] = -size/20;
        eyebrow2.animation[0] = -size/20;
        tail.animation[2] = s*10f;
        hair.animation[2] = s*20f;
        if (horns != null) {
            horns.animation[2] = s*3;
        }
        // The tongue pose is constant. Its visibility comes from setState, which shows it only in
        // STUNNED.
        tongue.animation[0] = -size/12.5f;
        tongue.animation[1] = size/5;
        tongue.animation[2] = 65;
    }

    /**
     * Updates the sprite components of this object to make it look like
     * it is asleep.
     * @param delta time (in seconds) since last animation.
     * @see #updateAnimation(float)
     */
    protected void sleep(float delta) {
        // The same layout as stunned but slower (1 rad/s), with a smaller sway and a flatter hoof
        // spread (size/75 versus size/25).
        progress += delta;
        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        float ss = s*s;
        float r = s*4f;

        animation[0] = c * size/50;
        animation[1] = s * size/25;
        animation[2] = r;
        animation[3] = 0.94f;
        animation[4] = 0.94f - ss*0.02f;

        float hx = size/100;
        float hy = -size/75;

        hoof1.animation[0] = hx*4 + s * size/20 - animation[0];
        hoof1.animation[1] = -hy - s * size/20 - animation[1];
        hoof1.animation[2] = -10 - r;

        hoof2.animation[0] = hx*4 - s * size/20 - animation[0];
        hoof2.animation[1] = hy - s * size/20 - animation[1];
        hoof2.animation[2] = 10 - r;

        hoof3.animation[0] = hx + s * size/20 - animation[0];
        hoof3.animation[1] = -hy + s * size/20 - animation[1];
        hoof3.animation[2] = 5 - r;

        hoof4.animation[0] = hx - s * size/20 - animation[0];
        hoof4.animation[1] = hy + s * size/20 - animation[1];
        hoof4.animation[2] = -5 - r;

        ear1.animation[1] = -size/30;
        ear1.animation[2] = ss*10-55;
        ear2.animation[1] = size/30;
        ear2.animation[2] = -ss*10+55;
        eyel2.animation[0] = -size/15;
        eyel2.animation[1] = s*size/20;
        eyer2.animation[0] = -size/15;
        eyer2.animation[1] = s*size/20;
        // The eyebrows are moved over the eyes; the eyes themselves are hidden by setState.
        eyebrow1.animation[0] = size/17;
        eyebrow1.animation[1] = -size/25;
        eyebrow2.animation[0] = size/17;
        eyebrow2.animation[1] = size/25;
        tail.animation[2] = s*10f;
        hair.animation[2] = s*20f;
        if (horns != null) {
            horns.animation[2] = s*3;
        }
    }
}
