/*
 * A sprite part of an animated figure. Each frame it is placed from the owner's position and axis
 * vectors plus its own fixed transformation and animated offsets. When its region is changed with
 * interpolation, it keeps both the old and the new region and draws them crossfaded, with alpha
 * weights 1 − s² and s², while s rises from 0 to 1. After that it settles on the new region and
 * its color mode. storeAnimation and fade blend the animated offsets from a stored pose.
 * preferred_color remembers the requested tint so that color_fixed parts stay white but still
 * follow alpha.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class AnimatedComponent extends Sprite {
    /**
     * Holds, in order, the x offset, y offset, rotation, x scale and y scale. The offsets are
     * measured along the owner's vx and vy axes.
     */
    public float transformation[] = {0, 0, 0, 1, 1};
    /**
     * Holds the animated x and y offsets along the axes and an extra rotation, each added to
     * transformation.
     */
    public float animation[] = new float[3];
    public float old_animation[] = new float[3];
    public boolean color_fixed;
    private Color preferred_color = new Color(1, 1, 1, 1);
    public boolean scale_fixed;
    public boolean visible = true;

    /**
     * The pivot point computed in update, which draw and getAbsolutePosition reuse.
     */
    private float x, y;
    private float rot;

    // when set, the old region fades out while the new region fades in
    public boolean interpolation_blending = true;
    private static final float INTERPOLATION_SPEED = 2.5f;
    private TextureRegion new_texture_region;
    private boolean new_color_fixed;
    private TextureRegion old_texture_region;
    private boolean old_color_fixed;
    /**
     * Crossfade progress. It runs from 0, where only the old region shows, to 1, where the new
     * region takes over.
     */
    private float s;
    private boolean interpolate;

    /**
     * The divisor for the pending region, applied whenever a region is set up again during and
     * after the crossfade.
     */
    private float scale;

    public AnimatedComponent(TextureRegion texture_region, float scale) {
        setRegionCentered(texture_region, scale);
        // Recording the first region lets the first interpolated change crossfade from it.
        this.new_texture_region = texture_region;
    }

    public void setRegionCenteredWithInterpolation(TextureRegion texture_region,
            float scale, boolean color_fixed) {
        // When a crossfade is switched back to the region that is fading out, the two regions swap
        // roles and s is mirrored instead of reset. For example, at s = 0.8 the reversed fade
        // resumes at 0.2.
        if (texture_region == old_texture_region && interpolate) {
            old_texture_region = new_texture_region;
            old_color_fixed = new_color_fixed;
            new_texture_region = texture_region;
            new_color_fixed = color_fixed;
            s = 1 - s;
            this.scale = scale;
        } else {
            old_texture_region = new_texture_region;
            // The old region keeps the color mode in effect now, not the pending one.
            old_color_fixed = this.color_fixed;
            new_texture_region = texture_region;
            new_color_fixed = color_fixed;

            // With a region already present, a crossfade starts at s = 0. Otherwise the region is
            // applied at once and also becomes the old one, so nothing fades.
            if (old_texture_region != null) {
                interpolate = true;
                s = 0;
                this.scale = scale;
            } else {
                setRegionCentered(texture_region, scale);
                old_texture_region = texture_region;
            }
        }
    }

    public void setRegionCenteredWithInterpolation(TextureRegion texture_region,
            float scale) {
        setRegionCenteredWithInterpolation(texture_region, scale, color_fixed);
    }

    public void setRegionCenteredWithoutInterpolation(TextureRegion texture_region,
            float scale) {
        // The swap is immediate and cancels any running crossfade. color_fixed is left unchanged.
        setRegionCentered(texture_region, scale);
        old_texture_region = texture_region;
        new_texture_region = texture_region;
        interpolate = false;
    }

    protected void setRegionCentered(TextureRegion texture_region, float scale) {
        setRegion(texture_region);
        // World size is the pixel size divided by scale, and the origin is put at the centre so
        // that rotation and scaling act about it. For example, a 64×32 region with scale 32 gives
        // 2×1 units and origin (1, 0.5).
        setSize(texture_region.getRegionWidth() / scale,
                texture_region.getRegionHeight() / scale);
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void update(float delta, Vector2 position, Vector2 vx, Vector2 vy,
            float rotation, float scale_x, float scale_y) {
        // Adds the offsets along both axes. For example, position (10, 5), vx (2, 0), vy (0, 1),
        // transformation offset (1, 0) and animation offset (0.5, 2) give x = 10 + 2 + 1 = 13 and
        // y = 5 + 2 = 7.
        x = position.x
            + transformation[0] * vx.x + transformation[1] * vy.x
            + animation[0] * vx.x + animation[1] * vy.x;
        y = position.y
            + transformation[0] * vx.y + transformation[1] * vy.y
            + animation[0] * vx.y + animation[1] * vy.y;
        rot = transformation[2] + animation[2];
        // A negative horizontal scale mirrors the part, so its own rotation is negated to stay
        // mirrored too.
        if (scale_x < 0)
            rot *= -1;

        // setPosition takes the lower-left corner, so the origin is subtracted to put the centre
        // on (x, y).
        setPosition(x - getOriginX(), y - getOriginY());
        setRotation(rotation + rot);
        // A scale_fixed part ignores the owner's scale and uses only its own.
        if (scale_fixed)
            setScale(transformation[3], transformation[4]);
        else
            setScale(scale_x * transformation[3], scale_y * transformation[4]);

        if (interpolate)
            updateInterpolation(delta);
    }

    /**
     * s grows by 2.5 per second of delta, so a crossfade lasts 0.4 s. At 1 the pending color mode
     * and region become current, and the tint is rebuilt from preferred_color, keeping only its
     * alpha when color_fixed.
     */
    private void updateInterpolation(float delta) {
        s += delta * INTERPOLATION_SPEED;
        if (s >= 1) {
            interpolate = false;
            color_fixed = new_color_fixed;
            if (color_fixed)
                setColor(1, 1, 1, preferred_color.a);
            else
                setColor(preferred_color.r, preferred_color.g, preferred_color.b,
                        preferred_color.a);
            setRegionCentered(new_texture_region, scale);
        }
    }

    /**
     * This color is shared by every instance. It saves the tint while the two crossfade passes
     * overwrite it.
     */
    private static Color color_temp = new Color();
    @Override
    public void draw(Batch sprite_batch) {
        // Each pass sets its region and position again because the two regions may differ in size.
        // For example, at s = 0.5 with alpha 1, the old region draws at 0.75 and the new one at
        // 0.25. Afterwards the saved tint is restored, and the sprite is left holding the new
        // region.
        if (interpolate && visible) {
            color_temp.set(getColor());
            float new_a = color_temp.a;

            setRegionCentered(old_texture_region, scale);
            setPosition(x - getOriginX(), y - getOriginY());
            if (interpolation_blending)
                new_a = color_temp.a * (1 - s * s);
            if (old_color_fixed)
                setColor(1, 1, 1, new_a);
            else
                setColor(preferred_color.r, preferred_color.g, preferred_color.b, new_a);
            super.draw(sprite_batch);

            setRegionCentered(new_texture_region, scale);
            setPosition(x - getOriginX(), y - getOriginY());
            new_a = color_temp.a * s * s;
            if (new_color_fixed)
                setColor(1, 1, 1, new_a);
            else
                setColor(preferred_color.r, preferred_color.g, preferred_color.b, new_a);
            super.draw(sprite_batch);

            setColor(color_temp);
        } else {
            if (visible)
                super.draw(sprite_batch);
        }
    }

    public void storeAnimation() {
        // Saves the current offsets as the starting pose that fade blends from.
        System.arraycopy(animation, 0, old_animation, 0, animation.length);
    }

    public void resetAnimation() {
        animation[0] = animation[1] = animation[2] = 0.0f;
    }

    public void abortInterpolation() {
        if (interpolate) {
            // Jumps to the end of the crossfade and finishes it with zero delta.
            s = 1;
            updateInterpolation(0);
        }
    }

    /**
     * Blends linearly from the stored pose at s = 0 to the current one at s = 1. For example, a
     * stored rotation of 10 and a current rotation of 30 at s = 0.25 give 15.
     */
    public void fade(float s) {
        for (int i = 0; i < animation.length; ++i)
            animation[i] = old_animation[i] * (1 - s) + animation[i] * s;
    }

    // If the color is not fixed, update the image color
    // If the color is fixed, only set the color alpha to the specified a-value,
    // leaving r, g and b untouched
    public void setColorCustom(float r, float g, float b, float a) {
        if (color_fixed) {
            Color current_color = getColor();
            setColor(current_color.r, current_color.g, current_color.b, a);
        } else
            setColor(r, g, b, a);

        // The full color is stored even when only alpha was applied, so it can be used once
        // color_fixed changes after a crossfade.
        preferred_color.set(r, g, b, a);
    }

    // set the current color to the specified r, g, b, a regardless of color_fixed
    public void setColorForced(float r, float g, float b, float a) {
        setColor(r, g, b, a);
        preferred_color.set(r, g, b, a);
    }

    // get the current absolute position of the specified relative position
    private static Vector2 absolute_position_helper = new Vector2();
    /**
     * The offset is taken from the sprite centre, turned by the sprite's rotation without scaling,
     * and added to the pivot. The returned vector is shared and is overwritten by the next call on
     * any instance, so callers must copy it to keep it.
     */
    public Vector2 getAbsolutePosition(float dx, float dy) {
        absolute_position_helper.set(
                -getOriginX() + getWidth() / 2 + dx,
                -getOriginY() + getHeight() / 2 + dy);
        absolute_position_helper.rotate(getRotation());
        absolute_position_helper.add(x, y);
        return absolute_position_helper;
    }
}
