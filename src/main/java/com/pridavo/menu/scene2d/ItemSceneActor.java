/*
 * Lets a menu Item take part in a scene2d stage. The actor's size is copied from the item once,
 * and each draw pushes the actor's x scale, colour alpha and centre point into the item before
 * rendering it.
 */
package com.pridavo.menu.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pridavo.menu.items.Item;

public class ItemSceneActor<T extends Item> extends Actor
{
    
    private T item;
    private float last_delta;
    
    public ItemSceneActor (T item)
    {
        this.item = item;
        setSize(item.getWidth(), item.getHeight());
    }
    
    public T getItem ()
    {
        return item;
    }
    
    @Override
    public void act (float delta)
    {
        super.act(delta);
        // Kept because draw receives no delta, so the item renders with the last act delta.
        last_delta = delta;
    }
    
    @Override
    public void draw (Batch batch, float parentAlpha)
    {
        item.setScale(getScaleX());
        item.setAlpha(getColor().a);
        item.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        item.render((SpriteBatch) batch, last_delta);
    }
    
}
