/*
 * Turns device tilt, or the arrow keys when no accelerometer is available, into 2D steering input:
 * an angle in degrees, a speed from 0 to 1, and roll and pitch values from -1 to 1. The
 * constructor picks one implementation and every public method forwards to it. getDirection
 * combines speed and angle into a vector held in one static Vector2 shared by all instances, so
 * each call overwrites the vector returned by the previous one.
 */
package com.pridavo.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Accelerometer2d {
	interface Accelerometer2dImpl {
		public float getAngle(float current_angle);
		public float getSpeed();
		public float getRoll();
		public float getPitch();
	}
	
	class Accelerometer2dDesktopImpl implements Accelerometer2dImpl {
		private Vector2 input_direction = new Vector2();
		
		private void updateVector() {
			if (Gdx.input.isKeyPressed(Input.Keys.DPAD_UP)) {
				input_direction.y = 1f;
			}
			else if (Gdx.input.isKeyPressed(Input.Keys.DPAD_DOWN)) {
				input_direction.y = -1f;
			}
			else {
				input_direction.y = 0f;
			}
	
			if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT)) {
				input_direction.x = -1f;
			}
			else if (Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT)) {
				input_direction.x = 1f;
			}
			else {
				input_direction.x = 0f;
			}
		}
		
		public float getAngle(float current_angle) {
			updateVector();

			// With no key pressed the length is 0 and the caller's angle is kept; any pressed key
			// gives length 1, or about 1.414 on a diagonal, where up and right give 45 degrees.
			if (input_direction.len() < 1f) return current_angle;
			else return input_direction.angle();
		}

		public float getSpeed() {
			updateVector();
		
			// A diagonal such as (1, 1) has length about 1.414, so it is capped at 1.
			return Math.min(1f, input_direction.len());
		}
		
		public float getRoll() {
			updateVector();
		
			return input_direction.y;
		}

		public float getPitch() {
			updateVector();
		
			// Negated so that the left key yields a pitch of 1 and the right key -1.
			return -input_direction.x;
		}
	}

	class Accelerometer2dAndroidImpl implements Accelerometer2dImpl {
		private static final float THRESHOLD = 2f;
		private static final float DEFAULT_SPEED_SCREEN_SIZE = 4f;
		private static final float MAX_SPEED_MULTIPLIER = 1.75f;
		private float large_screen_speed_multiplier;
		
		protected Accelerometer2dAndroidImpl() {
			// Pixels divided by pixels per inch give the screen size in inches; for example, a
			// 5-inch diagonal gives 5 / 4 = 1.25, and a 10-inch one gives 2.5, clamped to 1.75.
			float width = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
			float height = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
			float diagonal = (float)Math.sqrt(width * width + height * height);
			large_screen_speed_multiplier = MathUtils.clamp(diagonal / DEFAULT_SPEED_SCREEN_SIZE, 1f, MAX_SPEED_MULTIPLIER);
		}
		
		public float getAngle(float current_angle) {
			float roll = Gdx.input.getRoll();
			float pitch = Gdx.input.getPitch();
			
			// Dead zone: tilts under 2 on both axes keep the current angle rather than snapping to
			// a new one.
			if (Math.abs(roll) < THRESHOLD && Math.abs(pitch) < THRESHOLD) return current_angle;
			else return MathUtils.atan2(roll, -pitch) * MathUtils.radiansToDegrees;
		}

		public float getSpeed() {
			float roll = Gdx.input.getRoll();
			float pitch = Gdx.input.getPitch();
			if (Math.abs(roll) < THRESHOLD && Math.abs(pitch) < THRESHOLD) return 0f;
			// Example with multiplier 1: roll 10 and pitch 5 give (30 + 15) / 90 = 0.5, and a
			// combined tilt of 30 or more reaches the cap of 1.
			return Math.min(1f, large_screen_speed_multiplier * (3f * Math.abs(roll) + 3f * Math.abs(pitch)) / 90f);
		}

		public float getRoll() {
			// With multiplier 1, a roll of 15 already maps to 1, and anything beyond is clamped.
			return MathUtils.clamp(large_screen_speed_multiplier * Gdx.input.getRoll() / 15f, -1f, 1f);
		}

		public float getPitch() {
			return MathUtils.clamp(large_screen_speed_multiplier * Gdx.input.getPitch() / 15f, -1f, 1f);
		}
	}

	private static Vector2 direction_helper = new Vector2();
	
	private Accelerometer2dImpl impl;
	
	public Accelerometer2d() {
		if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer))
			impl = new Accelerometer2dAndroidImpl();
		else
			impl = new Accelerometer2dDesktopImpl();
	}

	public float getAngle(float current_angle) {
		return impl.getAngle(current_angle);
	}

	public float getSpeed() {
		return impl.getSpeed();
	}
	
	public Vector2 getDirection() {
		direction_helper.set(getSpeed(), 0f);
		// Passing 0 means an idle input yields angle 0, but speed is then 0 as well, so the vector
		// is (0, 0).
		direction_helper.rotate(getAngle(0f));
		
		return direction_helper;
	}
	
	public float getRoll() {
		return impl.getRoll();
	}
	
	public float getPitch() {
		return impl.getPitch();
	}
}
