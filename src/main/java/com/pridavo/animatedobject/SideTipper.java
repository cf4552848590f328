/*
 * Builds a side-view character from separate atlas sprites (body, two legs, two arms, mouth, hair
 * and two pairs of eye parts), each given a resting offset proportional to size, and animates them
 * with a state machine. setState records the state, starts a fade when the state changes, and
 * picks the preferred movement speed. Each frame, updateAnimation runs one routine per state; the
 * routine advances the shared progress phase and writes sine-based values into the components' and
 * the object's own animation arrays. applyTransformationToPosition then turns the object's first
 * two animation values into a position shift along component_vx and component_vy.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class SideTipper extends AnimatedObject
{
	private AnimatedComponent leg1, leg2;
	/**
	 * Each eye is two stacked parts, the eye1 region with the eye2 region slightly below it; idle
	 * moves only the eye2 parts sideways, so they drift against the eye1 parts.
	 */
	private AnimatedComponent eyel1, eyel2, eyer1, eyer2;
	private AnimatedComponent mouth;
	private AnimatedComponent hair;
	private AnimatedComponent arm1, arm2;

	/**
	 * STATE_FLEE and STATE_FLEE_SLOW share one animation routine and the flipped mouth, and differ
	 * only in preferred_move_speed.
	 */
	public static enum State { STATE_IDLE, STATE_HIDE, STATE_WALK, STATE_RUN, STATE_FLEE, STATE_FLEE_SLOW, STATE_PUSH, STATE_JUMP };

	/**
	 * Null until the constructor's setState call, so that first call sees a change and starts a
	 * fade.
	 */
	private State state;

	public SideTipper(TextureAtlas a_animation_atlas, float a_size)
	{
		super(a_size);

		// Ratio of the body region's pixel width to three quarters of size; a 150-pixel body with
		// size 200 gives 150/150 = 1.
		sprite_scale = a_animation_atlas.findRegion("tipper_body").getRegionWidth()/(size*0.75f);

		arm1 = addComponent(a_animation_atlas.findRegion("tipper_arm"));
			// Pivot is centred across the arm and half its width below the top edge, so rotations
			// turn the arm about the middle of its upper end.
			arm1.setOrigin(arm1.getWidth()/2, arm1.getHeight()-arm1.getWidth()/2);
			// Offsets are fractions of size, so the layout scales with a_size; for size 200 this
			// arm rests at (60, 10).
			arm1.transformation[0] = size*0.30f;
			arm1.transformation[1] = size*0.05f;
			arm1.color_fixed = true;
		leg1 = addComponent(a_animation_atlas.findRegion("tipper_leg"));
			// Legs pivot a third of their width in from the left and a third of their width below
			// the top.
			leg1.setOrigin(leg1.getWidth()/3, leg1.getHeight()-leg1.getWidth()/3);
			leg1.transformation[0] = size*0.15f;
			leg1.transformation[1] = -size*0.275f;
			leg1.color_fixed = true;
		body_component = addComponent(a_animation_atlas.findRegion("tipper_body"));
			body_component.transformation[1] = size*0.175f;
		leg2 = addComponent(a_animation_atlas.findRegion("tipper_leg"));
			leg2.setOrigin(leg2.getWidth()/3, leg2.getHeight()-leg2.getWidth()/3);
			leg2.transformation[0] = -size*0.12f;
			leg2.transformation[1] = -size*0.275f;
			leg2.color_fixed = true;
		mouth = addComponent(a_animation_atlas.findRegion("tipper_mouth"));
			mouth.transformation[0] = size*0.15f;
			mouth.transformation[1] = size*0.10f;
			mouth.color_fixed = true;
		eyel1 = addComponent(a_animation_atlas.findRegion("tipper_eye1"));
			// The eyes sit 0.13 of size on either side of x = 0.15 of size, where the mouth is;
			// for size 100 the left parts are at x = 2 and the right at x = 28.
			eyel1.transformation[0] = size*0.15f-size*0.13f;
			eyel1.transformation[1] = size*0.37f;
			eyel1.color_fixed = true;
		eyel2 = addComponent(a_animation_atlas.findRegion("tipper_eye2"));
			eyel2.transformation[0] = size*0.15f-size*0.13f;
			eyel2.transformation[1] = size*0.35f;
			eyel2.color_fixed = true;
		eyer1 = addComponent(a_animation_atlas.findRegion("tipper_eye1"));
			eyer1.transformation[0] = size*0.15f+size*0.13f;
			eyer1.transformation[1] = size*0.37f;
			// Only eyer1 gets transformation[3] = -1, the counterpart of the mouth's
			// transformation[4] flip, so the right eye1 part is the left one turned the other way.
			eyer1.transformation[3] = -1;
			eyer1.color_fixed = true;
		eyer2 = addComponent(a_animation_atlas.findRegion("tipper_eye2"));
			eyer2.transformation[0] = size*0.15f+size*0.13f;
			eyer2.transformation[1] = size*0.35f;
			eyer2.color_fixed = true;
		hair = addComponent(a_animation_atlas.findRegion("tipper_hair"));
			// Hair pivots at its bottom centre, so its rotation swings the top.
			hair.setOrigin(hair.getWidth()/2, 0);
			hair.transformation[0] = size*0.10f;
			hair.transformation[1] = size*0.50f;
			hair.color_fixed = true;
		arm2 = addComponent(a_animation_atlas.findRegion("tipper_arm"));
			arm2.setOrigin(arm2.getWidth()/2, arm2.getHeight()-arm2.getWidth()/2);
			arm2.transformation[0] = -size*0.26f;
			arm2.transformation[1] = size*0.05f;
			arm2.color_fixed = true;

		setState(State.STATE_WALK);
	}

	public void setState(State a_new_state, float a_new_animation_speed)
	{
		// Calling again with the same state only updates animation_speed and the move speed,
		// without restarting the fade.
		if (a_new_state != state)
		{
			// fade out previous animation and fade in new animation
			startFade();
		}

		// transition to the new state
		state = a_new_state;

		// the animation speed scales the rate at which the animation moves through a cycle
		animation_speed = a_new_animation_speed;

		// the mouth is flipped upside down in the flee states, otherwise it is upright
		mouth.transformation[4] = 1;

		// check the new state, and set the preferred_move_speed as appropriate
		switch (state)
		{
			case STATE_IDLE:	preferred_move_speed = 0; break;
			case STATE_HIDE:	preferred_move_speed = 0; break;
			case STATE_WALK:	preferred_move_speed = size*0.60f; break;
			case STATE_RUN:		preferred_move_speed = size*2.50f; break;
			case STATE_FLEE:		// flipped mouth while fleeing
				preferred_move_speed = size*2.50f; mouth.transformation[4] = -1; break;
			case STATE_FLEE_SLOW:		// flipped mouth while fleeing
				preferred_move_speed = size*0.60f; mouth.transformation[4] = -1; break;
			case STATE_PUSH:	preferred_move_speed = 0; break;
			case STATE_JUMP:	preferred_move_speed = size*0.65f; break;
		}
	}

	public void setState(State a_new_state)
	{
		// call the main setState, but with animation speed being set at the default value of 1
		setState(a_new_state, 1);
	}

	public State getState()
	{
		return state;
	}

	@Override
	protected void applyTransformationToPosition()
	{
		position.add(component_vx.x*animation[0], component_vx.y*animation[0]);
		// shift down by half the height lost through vertical scaling so the feet stay on the ground
		float y = animation[1]-(size-size*animation[4])/2;
		// For size 100 and the 0.90 vertical scale that hide sets, y = animation[1] - (100 - 90)/2
		// = animation[1] - 5.
		position.add(component_vy.x*y, component_vy.y*y);
	}

	@Override
	public void updateAnimation(float a_dt)
	{
		// There is no default branch; a State value added without a case here is never animated,
		// and without a case in setState it keeps the previous preferred_move_speed.
		switch (state)
		{
			case STATE_IDLE: idle(a_dt); break;
			case STATE_HIDE: hide(a_dt); break;
			case STATE_WALK: walk(a_dt); break;
			case STATE_RUN: run(a_dt); break;
			case STATE_FLEE: flee(a_dt); break;
			case STATE_FLEE_SLOW: flee(a_dt); break;
			case STATE_PUSH: push(a_dt); break;
			case STATE_JUMP: jump(a_dt); break;
		}
	}

	private void idle(float a_dt)
	{
		// Each routine advances progress at its own rate: 3 here, 6 for hide, 7 for walk, 7.5 for
		// push and 11 for run, flee and jump.
		progress += a_dt*3;

		float sin = MathUtils.sin(progress);
		// The eye drift uses a phase 3.5 times slower than the bob, so the eye2 parts wander out
		// of step with the breathing.
		float cos = MathUtils.cos(progress/3.5f);

		// The arms rise and fall together while their animation[2] values move in opposite
		// directions around 40.
		arm1.animation[1] = size/40 + sin*(size/60);
		arm1.animation[2] = 40-sin*5;

		arm2.animation[0] = size/15;
		arm2.animation[1] = size/40 + sin*(size/60);
		arm2.animation[2] = 40+sin*5;

		eyel1.animation[1] = sin*(size/70);

		eyel2.animation[0] = cos*(size/40);
		eyel2.animation[1] = sin*(size/70);

		eyer1.animation[1] = sin*(size/70);

		eyer2.animation[0] = cos*(size/40);
		eyer2.animation[1] = sin*(size/70);

		mouth.animation[1] = -size/40 + sin*(size/80);

		hair.animation[1] = size/40 + sin*(size/60);
		hair.animation[2] = -10-sin*7;

		body_component.animation[1] = sin*(size/90);

		animation[2] = sin*0.5f;
	}

	private void hide(float a_dt)
	{
		progress += a_dt*6;

		float sin = MathUtils.sin(progress);

		// The arms are raised to size/6, around 120, while the legs fold to about 100.
		arm1.animation[1] = size/6;
		arm1.animation[2] = 120-sin*5;

		arm2.animation[0] = size/15;
		arm2.animation[1] = size/6;
		arm2.animation[2] = 120+sin*5;

		leg1.animation[0] = size/15;
		leg1.animation[1] = size/7;
		leg1.animation[2] = 100+sin*5;

		leg2.animation[0] = size/15;
		leg2.animation[1] = size/30;
		leg2.animation[2] = 100-sin*5;

		eyel1.animation[1] = -size/20 + sin*(size/70);
		eyel1.animation[2] = 25;

		eyel2.animation[1] = -size/60 + sin*(size/70);

		eyer1.animation[1] = -size/20 + sin*(size/70);
		eyer1.animation[2] = -25;

		eyer2.animation[1] = -size/60 + sin*(size/70);

		mouth.animation[1] = -size/40 + sin*(size/80);

		hair.animation[2] = -10+sin*7;

		// Drops the whole body by a quarter of size and tilts it to about -20; with the 0.90
		// vertical scale set below, applyTransformationToPosition lowers it a further 5% of size.
		animation[1] = -size/4+sin*(size/90);

		animation[2] = -20 + sin*0.25f;

		animation[4] = 0.90f;
	}

	private void walk(float a_dt)
	{
		progress += a_dt*7;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		// The legs move in opposite directions along x, while both lift by |sin|*size/25, so they
		// peak twice per cycle, when they are furthest apart.
		leg1.animation[0] = -sin*(size/25);
		leg1.animation[1] = Math.abs(sin)*(size/25);
		leg1.animation[2] = -sin*20;
		// Each arm swings against its own leg: arm1 gets +sin*25 while leg1 gets -sin*20.
		arm1.animation[2] = sin*25;

		leg2.animation[0] = sin*(size/25);
		leg2.animation[1] = Math.abs(sin)*(size/25);
		leg2.animation[2] = sin*20;
		arm2.animation[2] = -sin*25;

		// cos is recomputed at double frequency so the body bobs twice per stride, once for each
		// leg lift.
		cos = MathUtils.cos(progress*2);
		animation[0] = -cos*(size/40);
		animation[1] = -cos*(size/40);
		animation[2] = sin*3;

		hair.animation[2] = -sin*10;
	}

	private void run(float a_dt)
	{
		progress += a_dt*11;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		leg1.animation[0] = -sin*(size/25);
		leg1.animation[1] = Math.abs(sin)*(size/25);
		leg1.animation[2] = -sin*30;

		// Running holds the arms up at size/6 around 170 and swings them 25 either way.
		arm1.animation[1] = size/6;
		arm1.animation[2] = 170+sin*25;

		leg2.animation[0] = sin*(size/25);
		leg2.animation[1] = Math.abs(sin)*(size/25);
		leg2.animation[2] = sin*30;

		arm2.animation[1] = size/6;
		arm2.animation[2] = 170-sin*25;

		cos = MathUtils.cos(progress*2);
		animation[0] = -cos*(size/40);
		animation[1] = -cos*(size/30);
		animation[2] = sin*6;

		hair.animation[0] = -size/10;
		hair.animation[2] = 40-sin*20;

		// The mouth jitters at four times the stride phase.
		sin = MathUtils.sin(progress*4);
		mouth.animation[1] = sin*(size/70);
	}

	private void flee(float a_dt)
	{
		progress += a_dt*11;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		leg1.animation[0] = -sin*(size/25);
		leg1.animation[1] = Math.abs(sin)*(size/25);
		leg1.animation[2] = -sin*30;

		arm1.animation[1] = size/6;
		// The arms sit around 240 rather than run's 170; legs, body sway and hair match run.
		arm1.animation[2] = 240+sin*25;

		leg2.animation[0] = sin*(size/25);
		leg2.animation[1] = Math.abs(sin)*(size/25);
		leg2.animation[2] = sin*30;

		arm2.animation[1] = size/6;
		arm2.animation[2] = 240-sin*25;

		// The eye1 parts tilt in opposite directions, left -25 and right +25, the reverse of the
		// signs hide uses.
		eyel1.animation[2] = -25;
		eyer1.animation[2] = 25;

		cos = MathUtils.cos(progress*2);
		animation[0] = -cos*(size/40);
		animation[1] = -cos*(size/30);
		animation[2] = sin*6;

		hair.animation[0] = -size/10;
		hair.animation[2] = 40-sin*20;

		mouth.animation[1] = -size/20;

		// This must follow the assignment to animation[1] above, because += adds a second bounce
		// at 3.5 times the phase on top of the stride bob.
		sin = MathUtils.sin(progress*3.5f);
		animation[1] += sin*(size/25);
	}

	private void push(float a_dt)
	{
		progress += a_dt*7.5f;

		float cos = MathUtils.cos(progress);

		// Both arms move identically along x; for size 60 the offset is 6 + cos*10, ranging from
		// -4 to 16.
		arm1.animation[0] = size/10+cos*(size/6);
		arm1.animation[2] = 90;

		arm2.animation[0] = size/10+cos*(size/6);
		arm2.animation[2] = 90;
	}

	private void jump(float a_dt)
	{
		progress += a_dt*11;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		// The legs are held around +55 and -55 with opposite signs, and the arms flap 30 either
		// way around 145.
		leg1.animation[2] = 55 + cos*15;
		leg2.animation[2] = -55 - cos*15;
		arm1.animation[1] = size/12;
		arm1.animation[2] = 145 + sin*30;
		arm2.animation[1] = size/12;
		arm2.animation[2] = 145 - sin*30;

		eyel1.animation[2] = -25;
		eyer1.animation[2] = 25;

		hair.animation[0] = -size/10;
		hair.animation[2] = 40 - sin*20;

		animation[2] = -10;
	}
}
