/*
 * Builds a snail from atlas regions and animates it in one of three states. The constructor lays
 * out the parts, setState picks a state and its preferred move speed, and each updateAnimation
 * call runs the routine for that state. Each routine advances the shared progress value and writes
 * the resulting values into the animation arrays of the whole object and of its parts.
 * applyTransformationToPosition then turns the object's first two animation values into a shift of
 * position along component_vx and component_vy.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

/** Top view of a snail. */
public class TopSnail extends AnimatedObject {

	public enum State {
		STATE_WALK, STATE_IDLE, STATE_HIDE
	};

	private AnimatedComponent body;
	private AnimatedComponent tentaclel;
	private AnimatedComponent tentacler;
	private AnimatedComponent eyel1;
	private AnimatedComponent eyel2;
	private AnimatedComponent eyer1;
	private AnimatedComponent eyer2;
	private AnimatedComponent shell;

	private State state;

	/**
	 * @param texture_atlas
	 *            texture atlas with textures for this object.
	 * @param size
	 *            maximum size of the object body.
	 */
	public TopSnail(TextureAtlas texture_atlas, float size) {
		super(size);

		// The ratio of the body region's width to size; for example, a 200-pixel region at size
		// 100 gives 2.
		this.sprite_scale = (texture_atlas.findRegion("snail_body")
				.getRegionWidth()) / size;

		body = body_component = addComponent(texture_atlas
				.findRegion("snail_body"));

		tentaclel = addComponent(texture_atlas.findRegion("snail_tentacle"));
		tentaclel.transformation[0] = size / 2.45f;
		tentaclel.transformation[1] = size / 17f;
		tentaclel.transformation[2] = 30;
		// A pivot at the corner lets the tentacle turn about its root, set at 30 on this side and
		// -30 on the other.
		tentaclel.setOrigin(0, 0);

		tentacler = addComponent(texture_atlas.findRegion("snail_tentacle"));
		tentacler.transformation[0] = size / 2.45f;
		tentacler.transformation[1] = -size / 17f;
		tentacler.transformation[2] = -30;
		tentacler.setOrigin(0, 0);

		eyel1 = addComponent(texture_atlas.findRegion("snail_eye1"));
		eyel1.transformation[0] = size / 2.9f;
		eyel1.transformation[1] = size / 16f;
		eyel1.scale_fixed = true;

		eyel2 = addComponent(texture_atlas.findRegion("snail_eye2"));
		eyel2.transformation[0] = size / 2.8f;
		eyel2.transformation[1] = size / 16f;
		eyel2.scale_fixed = true;

		eyer1 = addComponent(texture_atlas.findRegion("snail_eye1"));
		eyer1.transformation[0] = size / 2.9f;
		eyer1.transformation[1] = -size / 16f;
		eyer1.scale_fixed = true;

		eyer2 = addComponent(texture_atlas.findRegion("snail_eye2"));
		eyer2.transformation[0] = size / 2.8f;
		eyer2.transformation[1] = -size / 16f;
		eyer2.scale_fixed = true;

		shell = addComponent(texture_atlas.findRegion("snail_shell"));
		shell.transformation[0] = -size / 8.0f;
		shell.transformation[2] = -20;
		shell.scale_fixed = true;

		setState(State.STATE_WALK);
	}

	/**
	 * Set animation state.
	 * 
	 * @param state
	 * @param animation_speed
	 *            animation speed.
	 */
	public void setState(State state, float animation_speed) {
		// The fade and the random progress run only when the state actually changes, so repeated
		// calls with the same state don't restart them, while the speed is taken on every call.
		if (state != this.state) {
			startFade();
			this.state = state;
			randomizeAnimationProgress();
		}
		this.animation_speed = animation_speed;

		switch (state) {
		case STATE_WALK:
			// Walking aims for size/2.5, which is 40 at size 100; idle and hide stand still.
			preferred_move_speed = size / 2.5f;
			break;
		case STATE_IDLE:
			preferred_move_speed = 0;
			break;
		case STATE_HIDE:
			preferred_move_speed = 0;
			break;
		}
	}

	/**
	 * Set animation state with default animation speed.
	 * 
	 * @param state
	 */
	public void setState(State state) {
		setState(state, 1f);
	}

	/**
	 * Get current animation state.
	 * 
	 * @return current animation state.
	 */
	public State getState() {
		return state;
	}

	protected void applyTransformationToPosition() {
		// The object's own sway, which walk sets to at most size/50, shifts position along the two
		// axes rather than moving any single part.
		position.add(component_vx.x * animation[0], component_vx.y
				* animation[0]);
		position.add(component_vy.x * animation[1], component_vy.y
				* animation[1]);
	}

	public void updateAnimation(float delta) {
		switch (state) {
		case STATE_WALK:
			walk(delta);
			break;
		case STATE_IDLE:
			idle(delta);
			break;
		case STATE_HIDE:
			hide(delta);
			break;
		}
	}

	/* Walk animation. */
	private void walk(float delta) {
		float s, c;
		// Walk advances progress four times as fast as idle, and taking the sine and cosine of one
		// phase puts the two stretch values a quarter cycle apart; at s=1 they are 1.15 and 1.0.
		progress += delta * 4;

		s = MathUtils.sin(progress);
		c = MathUtils.cos(progress);

		animation[0] = s * (size / 50.0f);
		animation[2] = -s * 2;
		animation[3] = 1 + s * 0.15f;
		animation[4] = 1 + c * 0.15f;

		body.animation[0] = c * (size / 60.0f);

		// The shell swings twice as far as the object along the first axis, size/25 against
		// size/50.
		shell.animation[0] = s * (size / 25.0f);
		shell.animation[1] = s * (size / 40.0f);
		shell.animation[2] = -c * 5;

		eyel1.animation[0] = eyel2.animation[0] = eyer1.animation[0] = eyer2.animation[0] = s
				* (size / 40.0f);

		tentaclel.animation[2] = s * 20;
		tentacler.animation[2] = -s * 20;
	}

	/* Idle animation. */
	private void idle(float delta) {
		float s;
		progress += delta;

		s = MathUtils.sin(progress);

		// The left tentacle rocks between 20 and 40, and the right between -20 and -40.
		tentaclel.animation[2] = 30 + s * 10;
		tentacler.animation[2] = -30 - s * 10;
	}

	/* Hide animation. */
	private void hide(float delta) {
		float s;
		progress += delta * 2;

		s = MathUtils.sin(progress);

		// Hide writes fixed values: one axis is squashed to 0.7 and the other stretched to 1.6,
		// and the tentacles turn to 180 and -180. With size 100, the eyes move to ±2.5 on the
		// second axis and to 12.5 on the first.
		animation[3] = 0.7f;
		animation[4] = 1.6f;

		shell.animation[2] = 10;

		tentaclel.animation[2] = 180;
		tentacler.animation[2] = -180;

		eyel1.animation[1] = eyel2.animation[1] = -size / 40;
		eyer1.animation[1] = eyer2.animation[1] = size / 40;

		// Only the second eye part on each side wobbles, by up to size/120 (about 0.83 at size
		// 100), and this is added after the base offset is set.
		eyel2.animation[1] += s * (size / 120.0f);
		eyer2.animation[1] += s * (size / 120.0f);

		eyel1.animation[0] = eyel2.animation[0] = eyer1.animation[0] = eyer2.animation[0] = size / 8;
	}
}
