package com.pridavo.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class PillBody extends Body {
	public PillBody(float width, float height) {
		this.circle_radius = width / 2;
		// A pill shorter than it is wide collapses to a circle with center_length 0.
		this.center_length = Math.max(0, height / 2 - this.circle_radius);

		this.bounding_radius = this.center_length + this.circle_radius;

		// By default the priority is the bounding radius, i.e. the distance from the centre to a
		// tip.
		this.priority = this.bounding_radius;
		this.updatePositions();
	}


	@Override
	public boolean isAt(float x, float y) {
		// First, check the bounding circle
		if (this.position.dst(x, y) > this.bounding_radius) return false;

		// Second, check the central part and the two end circles
		this.helper1.set(x, y);
		this.helper1.sub(this.position);

		// The point is projected onto the body's local axes. vy runs along the long axis, between
		// the two end circles.
		float dx = Math.abs(this.vx.dot(this.helper1));
		float dy = Math.abs(this.vy.dot(this.helper1));

		if (dx < this.circle_radius && dy < this.center_length) return true;
		if (this.position1.dst(x, y) < this.circle_radius) return true;
		if (this.position2.dst(x, y) < this.circle_radius) return true;

		// If we are around none of them, we are not on the body!
		return false;
	}

	@Override
	public boolean isAtWithIncrement(float x, float y, float increment) {
		Gdx.app.log("PillBody", "isAtWithIncrement not implemented");
		return this.isAt(x, y);
	}

	@Override
	public boolean touchAt(float x, float y) {
		Gdx.app.log("PillBody", "touchAt not implemented");
		return this.isAt(x, y);
	}

	@Override
	public boolean collideWith(Body body) {
		// You can't have two non-movables colliding
		if (this.weight <= 0 && body.weight <= 0) return false;

		// First, check the bounding circle
		float dx = this.position.x - body.position.x;
		float dy = this.position.y - body.position.y;
		float radius_sum = this.bounding_radius + body.bounding_radius;

		float distance = (float) Math.sqrt(dx * dx + dy * dy);

		if (distance > radius_sum || distance == 0) return false;

		// Second, check the central part and the two end circles
		radius_sum = this.circle_radius + body.bounding_radius;

		this.helper1.set(-dx, -dy);
		dx = this.vx.dot(this.helper1);
		dy = this.vy.dot(this.helper1);

		if (Math.abs(dy) < this.center_length) {
			// The object is between the two circles
			distance = radius_sum - Math.abs(dx);
			if (distance > 0) {
				// The sign keeps the push on the side the other body is on along vx.
				distance *= Math.signum(dx);
				// There is a collision
				if (!this.sensor && !body.sensor) {
					// Move it so that he's not colliding again
					// The rounded side moves perpendicularly to the macro part
					this.collisionResponse(body, -this.vx.x * distance, -this.vx.y * distance);
				}
				return true;
			}
		} else {
			// The object is on the top or on the bottom of the macro part
			// Same check with circle 1
			dx = this.position1.x - body.position.x;
			dy = this.position1.y - body.position.y;
			distance = (float) Math.sqrt(dx * dx + dy * dy);
			if (distance < radius_sum) {
				// There is a collision
				if (!this.sensor && !body.sensor && distance != 0) {
					float to_diff = radius_sum / distance - 1;
					this.collisionResponse(body, dx * to_diff, dy * to_diff);
				}
				return true;
			} else {
				// Same check with circle 2
				dx = this.position2.x - body.position.x;
				dy = this.position2.y - body.position.y;
				distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (distance < radius_sum) {
					// There is a collision
					if (!this.sensor && !body.sensor && distance != 0) {
						float to_diff = radius_sum / distance - 1;
						this.collisionResponse(body, dx * to_diff, dy * to_diff);
					}
					return true;
				}
			}
		}

		return false;
	}


	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The end-circle centres derive from the position, so they must be refreshed on every
		// move.
		this.updatePositions();
	}

	private void updatePositions() {
		// position1 and position2 sit center_length along ±vy from the centre.
		this.position1.set(this.position.x + this.vy.x * this.center_length, this.position.y + this.vy.y * this.center_length);
		this.position2.set(this.position.x - this.vy.x * this.center_length, this.position.y - this.vy.y * this.center_length);
	}


	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);

		// Update vx and vy
		this.vx.set(1, 0); this.vx.rotate(rotation);
		this.vy.set(0, 1); this.vy.rotate(rotation);
		this.updatePositions();
	}

	// Up will be the direction of the body (minimizing the change of vx and vy)
	private Vector2 vx = new Vector2(1, 0);
	private Vector2 vy = new Vector2(0, 1);

	private Vector2 position1 = new Vector2();
	private Vector2 position2 = new Vector2();

	private float circle_radius, center_length;
}
