/*
 * Base for a figure built from up to 25 AnimatedComponent sprites that move as one. Each update
 * the subclass writes an object-level pose into animation, which is optionally blended with a
 * stored pose while a fade runs. The pose's scale and rotation build two axis vectors, and the
 * subclass may shift position through applyTransformationToPosition. Every component is then
 * placed from these values. Position and rotation are put back afterwards, so the pose never
 * builds up in the object's own state. The placement helpers read body_component, which must be
 * set and updated before they are called.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.collision.Body;
import com.pridavo.gfx.Renderable;

public abstract class AnimatedObject implements Renderable {

    protected static final float DEFAULT_FADE_SPEED = 3.0f;
    protected static final int MAX_COMPONENTS = 25;
    /** Indices of the offset in {@link AnimatedComponent#transformation}. */
    protected static final int X_POS = 0;
    protected static final int Y_POS = 1;

    /**
     * Draw order follows index order, so earlier components lie beneath later ones.
     */
    protected AnimatedComponent components[] = new AnimatedComponent[MAX_COMPONENTS];
    protected int num_components;
    protected AnimatedComponent body_component;
    protected Vector2 component_vx = new Vector2();
    protected Vector2 component_vy = new Vector2();
    /**
     * Passed to each new component as its pixels-per-unit divisor.
     */
    protected float sprite_scale = 1.0f;
    protected float size;
    protected Vector2 position = new Vector2();
    protected float rotation;

    protected Vector2 scale = new Vector2(1.0f, 1.0f);
    protected float animation[] = new float[5]; // x, y, rotation, scale x, scale y
    protected float old_animation[] = new float[5];

    protected boolean apply_animation_rotation_to_translation = true;

    protected float fade_speed = DEFAULT_FADE_SPEED;
    /**
     * A value of 1 means the current pose fully applies. During a fade it weights the current pose
     * against the stored one.
     */
    protected float fade_progress = 1.0f;
    protected boolean fade;
    /**
     * Reset by startFade and randomized by randomizeAnimationProgress. It is not read in this
     * class.
     */
    protected float progress;
    protected float preferred_move_speed;
    /**
     * Stored without the scale factor so that getPreferredSpeed can apply the scale in effect
     * later.
     */
    private float old_preferred_move_speed;
    protected float animation_speed = 1.0f;
    protected Color color = new Color();

    public AnimatedObject(float size) {
        this.size = size;
        old_animation[3] = old_animation[4] = 1;
        animation[3] = animation[4] = 1;
    }

    protected AnimatedComponent addComponent(TextureRegion texture_region) {
        // When the array is full, this logs the problem and returns null, so callers must handle
        // null. New parts are appended and so draw on top.
        if(num_components >= components.length) {
            Gdx.app.log("AnimatedObject", "no components left!");
            return null;
        }

        AnimatedComponent component = new AnimatedComponent(texture_region, sprite_scale);
        components[num_components] = component;
        ++num_components;
        return component;
    }

    /**
     * Does nothing when component_first already comes before component_second. Otherwise the two
     * swap slots. For example, [A, B, C] with first = C and second = A becomes [C, B, A].
     */
    protected void setComponentOrder(AnimatedComponent component_first,
            AnimatedComponent component_second) {
        boolean started = false;
        for (int i = 0; i < num_components; ++i) {
            if (components[i] == component_first && !started)
                break;

            if (components[i] == component_second) {
                components[i] = component_first;
                started = true;
            } else if (components[i] == component_first)
                components[i] = component_second;
        }
    }

    /**
     * Has no effect in this class.
     */
    protected void setComponentActive(AnimatedComponent component, boolean active) {
    }

    public void placeObjectOnBody(AnimatedObject animated_object, float rotation) {
        // The body component's position plus its origin is the pivot set in its last update. The
        // result therefore reflects the last update.
        animated_object.setPosition(
                body_component.getX() + body_component.getOriginX(),
                body_component.getY() + body_component.getOriginY());
        animated_object.setRotation(rotation + animation[2]);
    }

    // special case: scale!
    public void placeObjectOnBodyIncludingScale(AnimatedObject animated_object,
            float rotation) {
        placeObjectOnBody(animated_object, rotation);
        // Copies the body part's final scale: owner scale times pose scale times its own scale, or
        // only its own when scale_fixed.
        animated_object.setScale(body_component.getScaleX(), body_component.getScaleY());
    }

    public void placeParticleEffectOnBody(ParticleEffect particle_effect,
            float dx, float dy) {
        particle_effect.setPosition(
                body_component.getX() + body_component.getOriginX() + dx,
                body_component.getY() + body_component.getOriginY() + dy);
    }

    public void placeSpriteOnBody(Sprite sprite, float dx, float dy) {
        // The sprite's origin, not its corner, lands on the point. dx and dy are not rotated, here
        // or in the other helpers.
        sprite.setPosition(
                body_component.getX() + body_component.getOriginX() + dx
                - sprite.getOriginX(),
                body_component.getY() + body_component.getOriginY() + dy
                - sprite.getOriginY());
    }

    public void placeBodyOnBody(Body body, float dx, float dy) {
        body.setPosition(
                body_component.getX() + body_component.getOriginX() + dx,
                body_component.getY() + body_component.getOriginY() + dy);
        body.setRotation(rotation + animation[2]);
    }

    // Updates the animation of all the components of this object
    // using the given (already speed-scaled) delta value.
    protected abstract void updateAnimation(float delta);

    public void update(float delta) {
        // While fading, poses are cleared so that updateAnimation builds the target pose from
        // scratch before updateFade blends it with the stored one.
        if (fade) {
            for (int i = 0; i < num_components; ++i)
                components[i].resetAnimation();
            animation[0] = animation[1] = animation[2] = 0;
            animation[3] = animation[4] = 1;
        }
        // Only the pose is sped up by animation_speed. Component crossfades below get the raw
        // delta.
        updateAnimation(animation_speed * delta);
        if (fade)
            updateFade(delta);

        float orig_x = position.x;
        float orig_y = position.y;
        float orig_rotation = rotation;
        float scale_x = scale.x * animation[3];
        float scale_y = scale.y * animation[4];
        rotation += animation[2];
        // Mirroring negates the total rotation, including the pose rotation. For example, rotation
        // 30, pose rotation 10 and a negative x scale give −40.
        if (scale_x < 0)
            rotation *= -1;
        component_vx.set(scale_x, 0);
        component_vy.set(0, scale_y);
        // With the flag set, applyTransformationToPosition sees the rotated axes; otherwise it
        // sees the unrotated ones. The components always receive the rotated axes.
        if (apply_animation_rotation_to_translation) {
            component_vx.rotate(rotation);
            component_vy.rotate(rotation);
            applyTransformationToPosition();
        } else {
            applyTransformationToPosition();
            component_vx.rotate(rotation);
            component_vy.rotate(rotation);
        }
        for (int i = 0; i < num_components; ++i) {
            AnimatedComponent component = components[i];
            component.update(delta, position, component_vx,
                    component_vy, rotation, scale_x, scale_y);
        }
        // Restores the values changed above so the pose applies to this frame only.
        position.x = orig_x;
        position.y = orig_y;
        rotation = orig_rotation;
    }

    public void draw(SpriteBatch sprite_batch) {
        for (int i = 0; i < num_components; ++i)
            components[i].draw(sprite_batch);
    }

    public void draw(SpriteBatch sprite_batch, float alpha) {
        for (int i = 0; i < num_components; ++i)
            components[i].draw(sprite_batch, alpha);
    }

    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        update(delta);
        draw(sprite_batch);
    }

    protected abstract void applyTransformationToPosition();

    protected void updateFade(float delta) {
        // At the default speed of 3 and animation speed 1, a fade takes 1/3 s. Progress is clamped
        // to 1, which also ends the fade.
        fade_progress += delta * animation_speed * fade_speed;
        if (fade_progress >= 1) {
            fade = false;
            fade_progress = 1;
        }

        // All five entries are blended, scale included. For example, a stored rotation of 0 and a
        // target of 20 at progress 0.5 give 10.
        for (int i = 0; i < animation.length; ++i)
            animation[i] = old_animation[i] * (1 - fade_progress)
                + animation[i] * fade_progress;

        for (int i = 0; i < num_components; ++i)
            components[i].fade(fade_progress);
    }

    /**
     * Stores the pose being shown, blended already when a fade is running, as the start of the new
     * fade.
     */
    protected void startFade() {
        // Read before fade_progress is reset, so an interrupted fade passes on its blended speed.
        // Dividing by scale.x stores it without the scale.
        float current_preferred_move_speed = getPreferredSpeed() / scale.x;
        progress = 0;
        fade = true;
        fade_progress = 0;

        old_preferred_move_speed = current_preferred_move_speed;

        for(int i = 0; i < num_components; i++)
            components[i].storeAnimation();

        // After update, animation holds the already blended pose, so a new fade starts from what
        // was last shown.
        System.arraycopy(animation, 0, old_animation, 0, animation.length);

        for (int i = 0; i < num_components; ++i)
            components[i].resetAnimation();

        animation[0] = animation[1] = animation[2] = 0;
        animation[3] = animation[4] = 1;
    }

    public void abortFade() {
        // Completes the pose fade in one step and then ends every component's region crossfade.
        if (fade) {
            fade_progress = 1;
            updateFade(0);
        }
        for (int i = 0; i < num_components; ++i)
            components[i].abortInterpolation();
    }

    public boolean isFading() {
        return fade;
    }

    public void setFadeSpeed(float speed) {
        fade_speed = speed;
    }

    /**
     * Copies only the progress, the flag and the starting speed. The stored start poses remain
     * this object's own.
     */
    public void syncFadeWith(AnimatedObject animated_object) {
        fade_progress = animated_object.fade_progress;
        fade = animated_object.fade;
        old_preferred_move_speed = animated_object.old_preferred_move_speed;
    }

    public void randomizeAnimationProgress() {
        progress = MathUtils.random(1000.0f);
    }

    public void setPosition(float x, float y) { position.set(x, y); }
    public Vector2 getPosition() { return position; }
    public float getX() { return position.x; }
    public float getY() { return position.y; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getRotation() { return rotation; }
    /**
     * Adds the current pose rotation to the base rotation that update leaves in place.
     */
    public float getRotationWithAnimation() { return rotation + animation[2]; }
    public void setScale(float scale) { this.scale.set(scale, scale); }
    public void setScale(float scale_x, float scale_y) { this.scale.set(scale_x, scale_y); }
    public float getScaleX() { return scale.x; }
    public float getScaleY() { return scale.y; }

    /**
     * Blends the two speeds by fade progress and then applies the scale. For example, 2 and 4 at
     * progress 0.25 with scale 1 give 3.5.
     */
    public float getPreferredSpeed() {
        return (preferred_move_speed * fade_progress
                + old_preferred_move_speed * (1 - fade_progress)) * scale.x;
    }

    public void setAnimationSpeed(float speed) { animation_speed = speed; }
    public float getAnimationSpeed() { return animation_speed; }
    public float getSize() { return size; }

    /**
     * Components with color_fixed take only the alpha. The full color is still kept both there and
     * in color.
     */
    public void setColor(float r, float g, float b, float a) {
        for (int i = 0; i < num_components; ++i)
            components[i].setColorCustom(r, g, b, a);
        color.set(r, g, b, a);
    }

    public void setColor(Color color) {
        setColor(color.r, color.g, color.b, color.a);
    }

    public Color getColor() { return color; }
}
