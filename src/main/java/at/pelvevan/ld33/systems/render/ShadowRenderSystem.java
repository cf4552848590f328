/*
 * Draws a shadow under every entity that has both a ShadowComponent and a collision body. Shadow
 * objects are pooled: one is taken when the base class creates the entity's extra and returned
 * when the entity is removed. Each frame the shadow is placed at the body's position and sized
 * from the body's bounding radius, so it follows both.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.ShadowComponent;
import at.pelvevan.ld33.gfx.Shadow;
import at.pelvevan.ld33.systems.base.MappedIteratingRenderSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class ShadowRenderSystem extends MappedIteratingRenderSystem<Shadow> {
	private ComponentMapper<BodyComponent> body_mapper;

	private ObjectPool pool;

	public ShadowRenderSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas) {
		super(sprite_batch, texture_atlas, Family.all(ShadowComponent.class, BodyComponent.class).get());

		body_mapper = ComponentMapper.getFor(BodyComponent.class);

		pool = new ObjectPool();
	}

	@Override
	protected Shadow createExtra(Entity entity) {
		return pool.obtain();
	}

	@Override
	public void entityRemoved(Entity entity) {
		// The extra is freed before the base class handles the removal, while it can still be
		// found in extras.
		pool.free(extras.get(entity));
		super.entityRemoved(entity);
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		Shadow shadow = extras.get(entity);
		BodyComponent bc = body_mapper.get(entity);

		// The size is three times the bounding radius, so a body with radius 8 gets 24.
		shadow.set(bc.body.getX(), bc.body.getY(), bc.body.getBoundingRadius()*3f);
		shadow.draw(sprite_batch);
	}

	private class ObjectPool extends Pool<Shadow> {
		@Override
		protected Shadow newObject() {
			return new Shadow(texture_atlas);
		}
	}
}
