/*
 * Base for menu pages: it holds assets, a camera and a list of items, and fades the page in or out
 * each frame. render moves alpha toward 1 while visible and toward 0 otherwise, and gives every
 * item a steeper faded alpha. It then runs the subclass update and draws the bottom layer, the
 * visible items and the top layer inside its own batch begin/end pair. show and hide only flip the
 * target, while the Immediately variants also jump alpha.
 */
package com.pridavo.menu.pages;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.gfx.Renderable;
import com.pridavo.menu.items.Item;

public abstract class PageBase implements Renderable
{
	
	protected AssetRepository repository;
	protected ProportionalCamera camera;
	
	protected float alpha = 0;
	protected boolean visible = false;
	protected float fade_speed = 3;
	
	protected Array<Item> items = new Array<Item>();
	
	protected PageBase (AssetRepository repository, ProportionalCamera camera)
	{
		this.repository = repository;
		this.camera = camera;
	}
	
	protected <T extends Item> T addItem (T item)
	{
		items.add(item);
		return item;
	}
	
	protected <T extends Item> T addItem (T item, float position_x, float position_y)
	{
		item.setPosition(position_x, position_y);
		return addItem(item);
	}
	
	@Override
	public void render (SpriteBatch sprite_batch, float delta)
	{
		if (visible)
		{
			// fade_speed is per second: at 3 with delta 0.1, alpha rises by 0.3, so a full fade
			// takes about a third of a second.
			alpha = Math.min(1, alpha + delta * fade_speed);
		}
		else
		{
			alpha = Math.max(0, alpha - delta * fade_speed);
		}
		
		// Once fully faded out, the page neither updates nor draws.
		if (alpha <= 0)
			return;
		
		// The fourth power keeps items faint until late in the fade: alpha 0.5 gives 0.0625.
		float item_alpha = alpha * alpha * alpha * alpha;
		
		final int size = items.size;
		for (int idx = 0; idx < size; idx++)
		{
			items.get(idx).setAlpha(item_alpha);
		}
		
		update(delta);
		
		// The batch is begun here, so callers must pass it not yet begun.
		sprite_batch.begin();
		{
			renderCustomBottom(sprite_batch, delta);
			renderItems(sprite_batch, delta);
			renderCustomTop(sprite_batch, delta);
		}
		sprite_batch.end();
	}
	
	protected void renderItems (SpriteBatch sprite_batch, float delta)
	{
		final int size = items.size;
		for (int i = 0; i < size; i++)
		{
			Item item = items.get(i);
			if (item.isVisible())
			{
				item.render(sprite_batch, delta);
			}
		}
	}
	
	public void show ()
	{
		// Repeated show calls while visible do not reset the items again.
		if (!visible)
		{
			visible = true;
			final int size = items.size;
			for (int i = 0; i < size; i++)
			{
				Item item = items.get(i);
				item.resetClickFeedback();
				item.onShown();
			}
		}
	}
	
	public void showImmediately ()
	{
		show();
		// Set after show so the next render starts fully opaque.
		alpha = 1;
	}
	
	public void hide ()
	{
		visible = false;
	}
	
	public void hideImmediately ()
	{
		hide();
		alpha = 0;
	}
	
	public boolean isVisible ()
	{
		return visible;
	}
	
	public float getAlpha ()
	{
		return alpha;
	}
	
	protected abstract void update (float delta);
	
	protected void renderCustomBottom (SpriteBatch sprite_batch, float delta)
	{
		
	}
	
	protected void renderCustomTop (SpriteBatch sprite_batch, float delta)
	{
		
	}
	
	public abstract boolean onTouchDown (Vector2 position);
	
	public boolean onTouchUp (Vector2 position)
	{
		return false;
	}
	
	public abstract boolean onBackPressed ();
	
	public void onViewportResized (float aspect_ratio)
	{
		
	}
	
}
