/*
 * Wraps a MeshSprite as a scene2d Actor, sized from the sprite once at construction. act advances
 * the sprite, and draw copies the actor's centre point, both scales and full colour into it before
 * drawing.
 */
package com.pridavo.menu.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pridavo.meshsprite.MeshSprite;

public class MeshSpriteSceneActor<T extends MeshSprite> extends Actor
{
    
    private T meshsprite;
    
    public MeshSpriteSceneActor (T meshsprite)
    {
        this.meshsprite = meshsprite;
        setSize(meshsprite.getWidth(), meshsprite.getHeight());
    }
    
    public T getMeshSprite ()
    {
        return meshsprite;
    }
    
    @Override
    public void act (float delta)
    {
        super.act(delta);
        meshsprite.update(delta);
    }
    
    @Override
    public void draw (Batch batch, float parentAlpha)
    {
        meshsprite.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        meshsprite.setScale(getScaleX(), getScaleY());
        meshsprite.setColor(getColor());
        // Throws ClassCastException unless the stage draws with a SpriteBatch.
        meshsprite.draw((SpriteBatch) batch);
    }
    
}
