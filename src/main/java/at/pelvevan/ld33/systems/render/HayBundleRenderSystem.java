/*
 * Draws hay bundles at the positions of their collision bodies and reuses HayBundle visuals from a
 * pool. When the base class asks for an entity's extra, a visual is obtained, placed at the body's
 * current coordinates and spawned once. After that, each frame only renders it, so the position
 * taken at creation does not change. On removal the visual goes back to the pool.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HayBundleComponent;
import at.pelvevan.ld33.gfx.HayBundle;
import at.pelvevan.ld33.systems.base.MappedIteratingRenderSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class HayBundleRenderSystem extends MappedIteratingRenderSystem<HayBundle> {
	private ComponentMapper<BodyComponent> body_mapper;
	private ObjectPool pool;

	public HayBundleRenderSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas) {
		super(sprite_batch, texture_atlas, Family.all(HayBundleComponent.class, BodyComponent.class).get());

		body_mapper = ComponentMapper.getFor(BodyComponent.class);
		pool = new ObjectPool();
	}

	@Override
	protected HayBundle createExtra(Entity entity) {
		HayBundle hb = pool.obtain();

		BodyComponent bc = body_mapper.get(entity);
		hb.setPosition(bc.body.getX(), bc.body.getY());
		hb.spawn();

		return hb;
	}

	@Override
	public void entityRemoved(Entity entity) {
		// The extra is fetched and freed before the base class handles the removal, while it can
		// still be found in extras.
		pool.free(extras.get(entity));
		super.entityRemoved(entity);
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		HayBundle hb = extras.get(entity);

		hb.render(sprite_batch, delta);
	}

	private class ObjectPool extends Pool<HayBundle> {
		@Override
		protected HayBundle newObject() {
			return new HayBundle(texture_atlas);
		}
	}
}
