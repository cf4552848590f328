/*
 * Base for top-view birds whose parts are looked up in the atlas under a name prefix passed in by
 * the subclass; subclasses also supply three divisors that size the foot motion. The constructor
 * registers the feet, body, two wings, head, two pairs of eye parts and hair, then starts in
 * STATE_WALK. setState starts a fade and randomizes progress only when the state actually changes,
 * then sets animation_speed and preferred_move_speed. Each frame, updateAnimation runs one routine
 * per state, writing sine-based values that applyTransformationToPosition turns into a position
 * shift.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public abstract class TopBird extends AnimatedObject
{
	protected AnimatedComponent foot1, foot2;
	protected AnimatedComponent wing1, wing2;
	protected AnimatedComponent head;
	protected AnimatedComponent eyel1, eyel2, eyer1, eyer2;
	protected AnimatedComponent hair;

	public static enum State { STATE_WALK, STATE_RUN, STATE_FLY, STATE_IDLE, STATE_SCARED };
	protected State state;

	/**
	 * Every region name is a_prefix plus a suffix such as _body; sprite_scale is the body's pixel
	 * width over a_size, so a 64-pixel body with size 32 gives 2. No component gets a resting
	 * offset or origin here.
	 */
	protected TopBird(TextureAtlas a_animation_atlas, float a_size, String a_prefix)
	{
		super(a_size);

		sprite_scale = a_animation_atlas.findRegion(a_prefix+"_body").getRegionWidth()/a_size;

		foot1 = addComponent(a_animation_atlas.findRegion(a_prefix+"_foot"));
		foot1.color_fixed = true;
		foot2 = addComponent(a_animation_atlas.findRegion(a_prefix+"_foot"));
		foot2.color_fixed = true;
		body_component = addComponent(a_animation_atlas.findRegion(a_prefix+"_body"));
		wing1 = addComponent(a_animation_atlas.findRegion(a_prefix+"_wing"));
		wing2 = addComponent(a_animation_atlas.findRegion(a_prefix+"_wing"));
		// wing2 is flipped through transformation[4], so the two wings built from one region face
		// opposite ways; the routines below give wing1 and wing2 opposite signs to match.
		wing2.transformation[4] = -1;
		head = addComponent(a_animation_atlas.findRegion(a_prefix+"_head"));
		eyel1 = addComponent(a_animation_atlas.findRegion(a_prefix+"_eye1"));
		eyel1.color_fixed = true;
		eyel2 = addComponent(a_animation_atlas.findRegion(a_prefix+"_eye2"));
		eyel2.color_fixed = true;
		eyer1 = addComponent(a_animation_atlas.findRegion(a_prefix+"_eye1"));
		eyer1.color_fixed = true;
		eyer2 = addComponent(a_animation_atlas.findRegion(a_prefix+"_eye2"));
		eyer2.color_fixed = true;
		hair = addComponent(a_animation_atlas.findRegion(a_prefix+"_hair"));
		hair.color_fixed = true;

		setState(State.STATE_WALK);
	}

	public void setState(State a_new_state, float a_new_animation_speed)
	{
		// state is assigned only inside this branch; the switch below reads state, which equals
		// a_new_state either way.
		if (a_new_state != state)
		{
			// fade out previous animation and fade in new animation
			startFade();
			state = a_new_state;

			// randomize the progress so that several birds don't animate in sync
			randomizeAnimationProgress();
		}

		// the animation speed scales the rate at which the animation moves through a cycle
		animation_speed = a_new_animation_speed;

		// check the new state, and set the preferred_move_speed as appropriate
		switch (state)
		{
			case STATE_WALK:
				preferred_move_speed = size*0.75f; break;
			case STATE_RUN:
				preferred_move_speed = size*1.75f; break;
			case STATE_FLY:
				preferred_move_speed = size*2.50f; break;
			case STATE_IDLE:
				preferred_move_speed = 0; break;
			case STATE_SCARED:
				preferred_move_speed = 0; break;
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
		// Unlike SideTipper, there is no compensation for vertical scaling, so squash and stretch
		// leave the position unchanged.
		position.add(component_vx.x*animation[0], component_vx.y*animation[0]);
		position.add(component_vy.x*animation[1], component_vy.y*animation[1]);
	}

	@Override
	public void updateAnimation(float a_dt)
	{
		switch (state)
		{
			case STATE_WALK: walk(a_dt); break;
			case STATE_RUN: run(a_dt); break;
			case STATE_FLY: fly(a_dt); break;
			case STATE_IDLE: idle(a_dt); break;
			case STATE_SCARED: scared(a_dt); break;
		}
	}

	/**
	 * Each factor divides size, so a larger factor gives a smaller foot movement: size 80 with
	 * factor 10 gives ±8. A zero return makes the float division yield infinite offsets.
	 */
	protected abstract float getWalkFootDistanceFactor();
	protected abstract float getRunFootDistanceFactor();
	protected abstract float getFlyFootOffsetFactor();

	private void walk(float a_dt)
	{
		progress += a_dt*4;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		// The feet move in opposite directions along x through ±cos and bob together by
		// sin*size/40.
		foot1.animation[0] = cos*(size/getWalkFootDistanceFactor());
		foot1.animation[1] = sin*(size/40);

		foot2.animation[0] = -cos*(size/getWalkFootDistanceFactor());
		foot2.animation[1] = sin*(size/40);

		// The eye1 parts copy the head's animation[2], so this assignment must come before them.
		head.animation[2] = -cos*7.5f;

		eyel1.animation[0] = cos*(size/60);
		eyel1.animation[2] = head.animation[2];

		eyel2.animation[0] = cos*(size/60);
		eyel2.animation[1] = cos*(size/150);

		eyer1.animation[0] = -cos*(size/60);
		eyer1.animation[2] = head.animation[2];

		eyer2.animation[0] = -cos*(size/60);
		eyer2.animation[1] = cos*(size/150);

		animation[1] = -sin*(size/75);
		animation[2] = -sin*7.5f;
		// Squash and stretch: at |sin| = 1, animation[3] reaches 1.04 while animation[4] drops to
		// 0.96.
		animation[3] = 1 + Math.abs(sin)*0.04f;
		animation[4] = 1 - Math.abs(sin)*0.04f;

		hair.animation[2] = -sin*10;
	}

	private void run(float a_dt)
	{
		progress += a_dt*6;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		foot1.animation[0] = cos*(size/getRunFootDistanceFactor());
		foot1.animation[1] = sin*(size/40);

		foot2.animation[0] = -cos*(size/getRunFootDistanceFactor());
		foot2.animation[1] = sin*(size/40);

		// sin*sin stays between 0 and 1, so each wing moves at most 5 from ±30.
		wing1.animation[2] = -30+sin*sin*5;
		wing2.animation[2] = 30-sin*sin*5;

		head.animation[0] = sin*(size/50);
		head.animation[2] = sin*7.5f;

		eyel1.animation[0] = sin*(size/100);
		eyel2.animation[0] = sin*(size/100);
		eyer1.animation[0] = sin*(size/100);
		eyer2.animation[0] = sin*(size/100);

		animation[1] = -sin*(size/20);
		animation[2] = -sin*5;
		animation[3] = 1 + Math.abs(sin)*0.15f;
		animation[4] = 1 - Math.abs(sin)*0.12f;

		hair.animation[0] = sin*(size/100);
		hair.animation[2] = -sin*10;
	}

	private void fly(float a_dt)
	{
		progress += a_dt*7;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		// The feet trail back by size/factor: with size 80 and factor 8 that is -10 ± 2. The
		// ±size/15 y offsets spread them apart.
		foot1.animation[0] = -(size/getFlyFootOffsetFactor())+sin*(size/40);
		foot1.animation[1] = -(size/15);

		foot2.animation[0] = -(size/getFlyFootOffsetFactor())+sin*(size/40);
		foot2.animation[1] = size/15;

		// The wings sweep between -110 and -30, mirrored on wing2.
		wing1.animation[2] = -110+sin*sin*80;
		wing2.animation[2] = 110-sin*sin*80;

		head.animation[0] = sin*sin*(size/50);
		head.animation[2] = -sin*5;

		hair.animation[0] = sin*sin*(size/75);

		animation[0] = sin*sin*(size/10);
		animation[2] = cos*3;
		// The body stretches to between 1.2 and 1.325 on animation[3], and between 1 and 1.125 on
		// animation[4].
		animation[3] = 1.2f + Math.abs(sin)*0.125f;
		animation[4] = 1.0f + Math.abs(sin)*0.125f;
	}

	private void idle(float a_dt)
	{
		progress += a_dt*2;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		// A wing flutter happens only while both sin(progress) and sin(progress/2) are positive;
		// inside that window it oscillates ten times faster than progress.
		float peak = Math.max(0, sin);
		float flapping = Math.max(0, MathUtils.sin(progress/2))*peak*MathUtils.sin(progress*10);
		// The vertical hop and tilt also need cos to be positive, so they occur only in the first
		// quarter of each cycle, while sin and cos are both positive.
		float y = Math.max(0, cos);

		wing1.animation[2] = -peak*flapping*10;
		wing2.animation[2] = peak*flapping*10;

		animation[1] = -y*flapping*(size/25);
		animation[2] = y*flapping*5;

		// sin is reused at a third of the phase for the slow side-to-side head and eye turn.
		sin = MathUtils.sin(progress/3);

		eyel1.animation[0] = -sin*(size/20);
		eyel1.animation[2] = sin*15;

		eyel2.animation[0] = -sin*(size/20);

		eyer1.animation[0] = sin*(size/20);
		eyer1.animation[2] = sin*15;

		eyer2.animation[0] = sin*(size/20);

		head.animation[2] = sin*15;

		hair.animation[1] = -sin*(size/25);
		hair.animation[2] = sin*15 + peak*flapping*10;
	}

	private void scared(float a_dt)
	{
		// The rate of 60, far above the other routines' 2 to 7, produces a rapid shiver.
		progress += a_dt*60;

		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);

		animation[0] = sin*(size/90);
		animation[1] = cos*(size/115);
		animation[3] = 0.90f;
		animation[4] = 0.95f;
		wing1.animation[2] = sin*5;
		wing2.animation[2] = -sin*5;

		// The head, hair and eyes are pulled back by size/15: for size 150 the eye x is -10 +
		// sin*3 + 3, with the left eye parts at y -3 and the right at y +3.
		float head_back = -(size/15);
		head.animation[0] = head_back + sin*(size/100);

		hair.animation[0] = head_back + sin*(size/60) + size/25;

		eyel1.animation[0] = head_back + sin*(size/50) + size/50;
		eyel1.animation[1] = -size/50;
		eyel2.animation[0] = head_back + sin*(size/50) + size/50;
		eyel2.animation[1] = -size/50;
		eyer1.animation[0] = head_back + sin*(size/50) + size/50;
		eyer1.animation[1] = size/50;
		eyer2.animation[0] = head_back + sin*(size/50) + size/50;
		eyer2.animation[1] = size/50;
	}
}
