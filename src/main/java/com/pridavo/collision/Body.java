package com.pridavo.collision;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.meshsprite.MeshSprite;

public abstract class Body {

	protected Vector2 position = new Vector2();
	protected float rotation;
	protected boolean sensor = false;
	protected float weight = 1.f;

	protected float bounding_radius;

	protected float priority;

	/** Checks a dot is in the Body, eventually with an increment */
	public abstract boolean isAt(float x, float y);
	public boolean isAt(Vector2 position) {
		return this.isAt(position.x, position.y);
	}

	public abstract boolean isAtWithIncrement(float x, float y, float increment);
	public boolean isAtWithIncrement(Vector2 position, float increment) {
		return this.isAtWithIncrement(position.x, position.y, increment);
	}

	/** If there is a touch in the coordinated, takes into account the size of the finger
	 *  DisplayScale should be gathered before */
	public abstract boolean touchAt(float x, float y);
	public boolean touchAt(Vector2 position) {
		return this.touchAt(position.x, position.y);
	}

	/** Basic collision determination
	 */
	public abstract boolean collideWith(Body body);

	/** Place the objects so that they do not collide again
	 *  Use existing body and to_diff vector */
	protected void collisionResponse(Body body, float to_diff_x, float to_diff_y) {
		// An immovable body pushes the other by the full separation. When both are immovable,
		// collideWith has already returned early.
		if (this.weight <= 0) {
			body.setPosition(body.position.x - to_diff_x, body.position.y - to_diff_y);
		} else if (body.weight <= 0) {
			this.setPosition(this.position.x + to_diff_x, this.position.y + to_diff_y);
		} else {
			// Each body moves in proportion to the other's weight. With this at weight 1 and body
			// at weight 3, this moves 3/4 of the separation and body moves 1/4.
			float weight_factor = body.weight / (body.weight + this.weight);
			this.setPosition(this.position.x + to_diff_x * weight_factor, this.position.y + to_diff_y * weight_factor);
			weight_factor = 1 - weight_factor;
			body.setPosition(body.position.x - to_diff_x * weight_factor, body.position.y - to_diff_y * weight_factor);
		}
	}



	public void setPosition(float x, float y) {
		this.position.set(x, y);
	}

	public void setPosition(Vector2 p) {
		this.setPosition(p.x, p.y);
	}

	public Vector2 getPosition() {
		return this.position;
	}



	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return this.rotation;
	}



	/** Raw transformation: sets position and rotation */
	public void setTransformation(float x, float y, float rotation) {
		this.setPosition(x, y);
		this.setRotation(rotation);
	}


	/** Define whether the Body bounces or just allow overlapping */
	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}

	public boolean isSensor() {
		return this.sensor;
	}


	/** Define the movability and momentum of the Body.
	 * 0 or less is immovable
	 * 1 is the default
	 * A movable Body colliding with an immovable one moves! */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getWeight() {
		return this.weight;
	}


	/** The radius of the Body so you can place your other Bodies inside instead of overlapping */
	public float getBoundingRadius() {
		return this.bounding_radius;
	}


	/** some sort of getters */
	public float getX() {
		return this.position.x;
	}

	public float getY() {
		return this.position.y;
	}

	public float getLeft() {
		return this.position.x - this.bounding_radius;
	}

	public float getRight() {
		return this.position.x + this.bounding_radius;
	}

	public float getTop() {
		return this.position.y + this.bounding_radius;
	}

	public float getBottom() {
		return this.position.y - this.bounding_radius;
	}



	/** Set priority. High ones means they are nearer to the player and must be
	 * sorted accordingly.
	 * Usually it is the top position of the body, so it overlaps the ones under
	 * but not the ones above */
	public void setPriority(float priority) {
		this.priority = priority;
	}

	public float getPriority() {
		return this.priority;
	}



	/** Return a vector describing the direction of the body */
	protected static Vector2 helper1 = new Vector2();
	protected static Vector2 helper2 = new Vector2();
	public Vector2 getDirection(float length) {
		// At rotation 0 the direction points along +x, in degrees as Vector2.rotate uses.
		helper1.set(length, 0);
		helper1.rotate(this.rotation);
		return helper1;
	}
	public Vector2 getDirection() {
		return this.getDirection(1);
	}

	public Vector2 getPositionInFront(float distance) {
		helper1.set(distance, 0);
		helper1.rotate(this.rotation);
		helper1.add(this.position);
		return helper1;
	}

	/** Get a dot product telling how these fellas are oriented:
	 *  1 = facing
	 * -1 = backstab
	 *  0 = vertically */
	public float getDotPToPosition(Vector2 p) {
		// This makes helper1 point at the static helper vector returned by getDirection. That is
		// harmless only because both name the same object.
		helper1 = this.getDirection(1);
		helper2.set(p);
		helper2.sub(this.position);
		// If p equals the position, nor leaves a zero vector and the dot product is 0.
		helper2.nor();
		return helper1.dot(helper2);
	}



	/** Apply the transformation (position and rotation) to a sprite. Eventually offsets, "corrections" */
	public void applyTransformationTo(Sprite sprite) {
		this.applyTransformationTo(sprite, 0, 0, 0);
	}

	public void applyTransformationTo(Sprite sprite, float offset_x, float offset_y) {
		this.applyTransformationTo(sprite, offset_x, offset_y, 0);
	}

	public void applyTransformationTo(Sprite sprite, float offset_x, float offset_y, float offset_rotation) {
		this.applyPositionTo(sprite, offset_x, offset_y);
		this.applyRotationTo(sprite, offset_rotation);
	}



	/** Apply the position to a sprite. Eventually offsets, "corrections" */
	public void applyPositionTo(Sprite sprite) {
		this.applyPositionTo(sprite, 0, 0);
	}

	public void applyPositionTo(Sprite sprite, float offset_x, float offset_y) {
		// The origin is subtracted so the sprite's origin point, not its bottom-left corner, lands
		// on the body position.
		sprite.setPosition(this.position.x - sprite.getOriginX() + offset_x, this.position.y - sprite.getOriginY() + offset_y);
	}



	/** Apply the rotation to a sprite. Eventually offset, "correction" */
	public void applyRotationTo(Sprite sprite) {
		this.applyRotationTo(sprite, 0);
	}

	public void applyRotationTo(Sprite sprite, float offset_rotation) {
		sprite.setRotation(this.rotation + offset_rotation);
	}



	/** Apply the transformation to a MeshSprite. Eventually offsets, "corrections" */
	public void applyTransformationTo(MeshSprite mesh_sprite) {
		this.applyPositionTo(mesh_sprite);
		this.applyRotationTo(mesh_sprite);
	}

	public void applyTransformationTo(MeshSprite mesh_sprite, float offset_x, float offset_y) {
		this.applyPositionTo(mesh_sprite, offset_x, offset_y);
		this.applyRotationTo(mesh_sprite);
	}

	public void applyTransformationTo(MeshSprite mesh_sprite, float offset_x, float offset_y, float offset_rotation) {
		this.applyPositionTo(mesh_sprite, offset_x, offset_y);
		this.applyRotationTo(mesh_sprite, offset_rotation);
	}



	/** Apply the position to a MeshSprite. Eventually offsets, "corrections" */
	public void applyPositionTo(MeshSprite mesh_sprite) {
		// A MeshSprite is placed at the position directly, with no origin correction as Sprite
		// gets.
		mesh_sprite.setPosition(this.position.x, this.position.y);
	}

	public void applyPositionTo(MeshSprite mesh_sprite, float offset_x, float offset_y) {
		mesh_sprite.setPosition(this.position.x + offset_x, this.position.y + offset_y);
	}



	/** Apply the rotation to a MeshSprite. Eventually offset, "correction" */
	public void applyRotationTo(MeshSprite mesh_sprite) {
		mesh_sprite.setRotation(this.rotation);
	}

	public void applyRotationTo(MeshSprite mesh_sprite, float offset_rotation) {
		mesh_sprite.setRotation(this.rotation + offset_rotation);
	}



	public void applyTransformationTo(AnimatedObject animated_object) {
		this.applyTransformationTo(animated_object, 0, 0, 0);
	}

	public void applyTransformationTo(AnimatedObject animated_object, float offset_x, float offset_y) {
		this.applyTransformationTo(animated_object, offset_x, offset_y, 0);
	}

	public void applyTransformationTo(AnimatedObject animated_object, float offset_x, float offset_y, float offset_rotation) {
		this.applyPositionTo(animated_object, offset_x, offset_y);
		this.applyRotationTo(animated_object, offset_rotation);
	}



	/** Apply the position to an AnimatedObject. Eventually offsets, "corrections" */
	public void applyPositionTo(AnimatedObject animated_object) {
		this.applyPositionTo(animated_object, 0, 0);
	}

	public void applyPositionTo(AnimatedObject animated_object, float offset_x, float offset_y) {
		animated_object.setPosition(this.position.x + offset_x, this.position.y + offset_y);
	}



	/** Apply the rotation to an AnimatedObject. Eventually offset, "correction" */
	public void applyRotationTo(AnimatedObject animated_object) {
		this.applyRotationTo(animated_object, 0);
	}

	public void applyRotationTo(AnimatedObject animated_object, float offset_rotation) {
		animated_object.setRotation(this.rotation + offset_rotation);
	}



	/** Apply the position to a ParticleEffect */
	public void applyPositionTo(ParticleEffect particle_effect) {
		this.applyPositionTo(particle_effect, 0, 0);
	}

	public void applyPositionTo(ParticleEffect particle_effect, float offset_x, float offset_y) {
		particle_effect.setPosition(this.position.x + offset_x, this.position.y + offset_y);
	}



}
