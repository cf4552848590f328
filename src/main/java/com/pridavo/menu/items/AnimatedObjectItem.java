/*
 * Wraps an animated object as a menu item: render places it at the item's position plus its scaled
 * offset, advances its animation by delta and draws it with the item's alpha. Rotation, scale and
 * foreground colour are passed on to the object, while the background colour is ignored.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.animatedobject.AnimatedObject;

public class AnimatedObjectItem extends Item {
	protected AnimatedObject animated_object;

	public AnimatedObjectItem(AnimatedObject animated_object) {
		super(animated_object.getSize());
		this.animated_object = animated_object;
	}
	
	@Override
	public void render(SpriteBatch sprite_batch, float delta) {
		float x = position.x + position_offset.x * scale;
		float y = position.y + position_offset.y * scale;
		
		animated_object.setPosition(x, y);
		animated_object.update(delta);
		animated_object.draw(sprite_batch, alpha);
	}
	
	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
		animated_object.setRotation(rotation);
	}
	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		animated_object.setScale(scale);
	}

	@Override
	public void setForegroundColor(float r, float g, float b, float a) {
		animated_object.setColor(r, g, b, a);
	}

	@Override
	public void setBackgroundColor(float r, float g, float b, float a) {
		// Does nothing
	}
	
	@Override
	public float getWidth() {
		// Width and height both return the size taken from the object at construction, so the item
		// is treated as a square.
		return size;
	}
	
	@Override
	public float getHeight() {
		return size;
	}
	
	public AnimatedObject getAnimatedObject() { return animated_object; }
}
