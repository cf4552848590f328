package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/** Top view of a snake. */
public class TopSnake extends AnimatedObject {

	/** Default number of segments to build a snake. */
	private static final int DEFAULT_NUM_SEGMENTS = 6;

	/** Amount of horizontal displacement of snake's segments. */
	private static final float SEGMENT_DX = 0.1f;

	/** Amount of vertical displacement of snake's segments. */
	private static final float SEGMENT_DY = 0.04f;

	public enum State {
		STATE_WALK
	};

	private Array<AnimatedComponent> segments;
	private AnimatedComponent head;
	private AnimatedComponent eyel1;
	private AnimatedComponent eyel2;
	private AnimatedComponent eyer1;
	private AnimatedComponent eyer2;

	/**
	 * This scratch vector is shared by every snake and is overwritten on each walk call.
	 */
	private static Vector2 eye_helper = new Vector2();

	private float dx, dy;

	private State state;

	/**
	 * @param texture_atlas
	 *            texture atlas with textures for this object.
	 * @param size
	 *            maximum size of the object body.
	 * @param num_segments
	 *            number of snake segments.
	 */
	public TopSnake(TextureAtlas texture_atlas, float size, int num_segments) {
		super(size);

		segments = new Array<AnimatedComponent>();

		// Because of precedence this is (width / size) * DEFAULT_NUM_SEGMENTS. It ignores
		// num_segments; for example 64 / 120 * 6 = 3.2.
		this.sprite_scale = (texture_atlas.findRegion("snake_segment")
				.getRegionWidth())
				/ size * DEFAULT_NUM_SEGMENTS;

		dx = size * SEGMENT_DX;
		dy = size * SEGMENT_DY;

		// num_segments must be at least 2. Otherwise no head is created and the eye setup below
		// fails on a null head.
		for (int idx = 0; idx < num_segments; idx++) {

			AnimatedComponent segment;

			// Index 0 is the tail and the last index is the head. Everything in between uses the
			// plain segment region.
			if (idx == 0)
				segment = addComponent(texture_atlas.findRegion("snake_tail"));
			else if (idx == num_segments - 1)
				segment = head = addComponent(texture_atlas
						.findRegion("snake_head"));
			else
				segment = addComponent(texture_atlas
						.findRegion("snake_segment"));

			// This centres the chain around 0. With 6 segments at size 100, dx is 10 and x runs
			// from -25 to 25.
			segment.transformation[0] = dx * (idx - (num_segments - 1) / 2.0f);

			segments.add(segment);
		}

		eyel1 = addComponent(texture_atlas.findRegion("snake_eye1"));
		eyel1.transformation[0] = head.transformation[0] - head.getWidth()
				/ 24.0f;
		eyel1.scale_fixed = true;

		eyel2 = addComponent(texture_atlas.findRegion("snake_eye2"));
		eyel2.transformation[0] = head.transformation[0];
		eyel2.scale_fixed = true;

		eyer1 = addComponent(texture_atlas.findRegion("snake_eye1"));
		eyer1.transformation[0] = head.transformation[0] - head.getWidth()
				/ 24.0f;
		eyer1.scale_fixed = true;

		eyer2 = addComponent(texture_atlas.findRegion("snake_eye2"));
		eyer2.transformation[0] = head.transformation[0];
		eyer2.scale_fixed = true;

		setState(State.STATE_WALK);
	}

	/**
	 * @param texture_atlas
	 *            texture atlas with textures for this object.
	 * @param size
	 *            maximum size of the object body.
	 */
	public TopSnake(TextureAtlas texture_atlas, float size) {
		this(texture_atlas, size, DEFAULT_NUM_SEGMENTS);
	}

	/**
	 * Set animation state.
	 * 
	 * @param state
	 * @param animation_speed
	 *            animation speed.
	 */
	public void setState(State state, float animation_speed) {
		if (state != this.state) {
			startFade();
			this.state = state;
			randomizeAnimationProgress();
		}

		this.animation_speed = animation_speed;

		switch (state) {
		case STATE_WALK:
			// The walk speed falls as the number of body segments rises. Eyes are not in segments,
			// so 6 segments at size 100 give about 16.7.
			preferred_move_speed = size / segments.size;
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
		}
	}

	/* Walk animation. */
	private void walk(float delta) {
		progress += delta * 3;

		for (int idx = 0; idx < segments.size; idx++) {
			// A phase step of 1.5 per segment sends the sway along the body as a travelling wave.
			segments.get(idx).animation[1] = -MathUtils
					.sin(progress + idx * 1.5f) * dy;
			segments.get(idx).animation[2] = -MathUtils
					.cos(progress + idx * 1.5f) * 40f;
		}

		// The eyes sit a third of the head height to each side and turn with the head's value at
		// index 2.
		eye_helper.set(0, head.getHeight() / 3.0f);
		eye_helper.rotate(head.animation[2]);

		eyel1.animation[0] = eyel2.animation[0] = head.animation[0]
				+ eye_helper.x;
		eyel1.animation[1] = eyel2.animation[1] = head.animation[1]
				+ eye_helper.y;

		// The right eyes subtract the same offset, which keeps them mirrored about the head.
		eyer1.animation[0] = eyer2.animation[0] = head.animation[0]
				- eye_helper.x;
		eyer1.animation[1] = eyer2.animation[1] = head.animation[1]
				- eye_helper.y;
		
		eyel1.animation[2] = eyel2.animation[2] = eyer1.animation[2] = eyer2.animation[2] = head.animation[2];
	}
}
