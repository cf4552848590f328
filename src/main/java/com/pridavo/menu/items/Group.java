/*
 * Composite item whose children all share the group's anchor: each child is positioned at the
 * group's position plus the group's scaled offset and applies its own offset when it renders.
 * Changes to position, offset, scale, alpha and colours are pushed to every child. Render calls
 * the base render and then draws the visible children in the order they were added.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public abstract class Group extends Item {
	protected Array<Item> items = new Array<Item>();
	
	protected Group(float size) {
		super(size);
	}
	
	protected <T extends Item> T addItem(T item) {
		// Applies the group's current scale and position first, so a child added after the group
		// was moved or scaled lines up with the children already there.
		item.setScale(scale);
		item.setPosition(position.x + position_offset.x * scale, position.y + position_offset.y * scale);
		items.add(item);
		return item;
	}

	protected <T extends Item> T addItem(T item, float position_offset_x, float position_offset_y) {
		item.setPositionOffset(position_offset_x, position_offset_y);
		return addItem(item);
	}
	
	@Override
	public void render(SpriteBatch sprite_batch, float delta) {
		super.render(sprite_batch, delta);

		for (int i = 0; i < items.size; i++) {
			Item item = items.get(i);
			
			if (!item.isVisible()) continue;
			item.render(sprite_batch, delta);
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		for (int i = 0; i < items.size; i++) {
			items.get(i).setPosition(x + position_offset.x * scale, y + position_offset.y * scale);
		}
	}

	@Override
	public void setPositionOffset(float x, float y) {
		super.setPositionOffset(x, y);
		// Re-applies the position so that children are moved by the new offset.
		setPosition(position.x, position.y);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		for (int i = 0; i < items.size; i++) items.get(i).setScale(scale);
	}
	
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		for (int i = 0; i < items.size; i++) items.get(i).setAlpha(alpha);
	}
	
	@Override
	public void setForegroundColor(float r, float g, float b, float a) {
		for (int i = 0; i < items.size; i++) items.get(i).setForegroundColor(r, g, b, a);
	}
	
	@Override
	public void setBackgroundColor(float r, float g, float b, float a) {
		for (int i = 0; i < items.size; i++) items.get(i).setBackgroundColor(r, g, b, a);
	}
	
	@Override
	public float getWidth() {
		// Needs at least one child; width and height are taken from the first child added.
		return items.get(0).getWidth();
	}
	
	@Override
	public float getHeight() {
		return items.get(0).getHeight();
	}
}
