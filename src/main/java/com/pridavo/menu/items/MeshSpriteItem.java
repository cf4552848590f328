/*
 * Wraps a mesh sprite as a menu item whose hit radius is the sprite's radius plus one. On each
 * render the item moves the sprite to the position plus the offset scaled by the item scale, and
 * passes the stored rotation to it. It then updates the sprite and draws it with the item alpha.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.meshsprite.MeshSprite;

public class MeshSpriteItem extends Item {

    protected MeshSprite sprite;

    public MeshSpriteItem(MeshSprite sprite) {
        super(sprite.calculateRadius() * 2);
        this.sprite = sprite;
    }

    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        float x = position.x + this.position_offset.x * scale;
        float y = position.y + this.position_offset.y * scale;
        sprite.setPosition(x, y);
        sprite.setRotation(rotation);
        sprite.update(delta);
        sprite.draw(sprite_batch, alpha);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        sprite.setScale(scale);
    }

    public void setScale(float scale_x, float scale_y) {
        // Only the x scale is kept in the item, so offsets and offset hit tests follow scale_x.
        super.setScale(scale_x);
        sprite.setScale(scale_x, scale_y);
    }

    @Override
    public void setForegroundColor(float r, float g, float b, float a) {
        sprite.setColor(r, g, b, a);
    }

    @Override
    public void setBackgroundColor(float r, float g, float b, float a) {
        // Nope.
    }

    @Override
    public float getWidth() {
        return sprite.getWidth();
    }

    @Override
    public float getHeight() {
        return sprite.getHeight();
    }

}
