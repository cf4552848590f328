/*
 * Draws trees at the positions of their collision bodies and reuses Tree visuals from a pool. When
 * the base class creates an entity's extra, a Tree is obtained, placed at the body's coordinates
 * and spawned. After that, each frame only renders it with the frame delta, so the position taken
 * at creation stays fixed. On removal the Tree goes back to the pool.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.TreeComponent;
import at.pelvevan.ld33.gfx.Tree;
import at.pelvevan.ld33.systems.base.MappedIteratingRenderSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class TreeRenderSystem extends MappedIteratingRenderSystem<Tree> {
	private ComponentMapper<BodyComponent> body_mapper;

	private ObjectPool pool;
	
	public TreeRenderSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas) {
		super(sprite_batch, texture_atlas, Family.all(TreeComponent.class, BodyComponent.class).get());

		body_mapper = ComponentMapper.getFor(BodyComponent.class);

		pool = new ObjectPool();
	}

	@Override
	protected Tree createExtra(Entity entity) {
		Tree t = pool.obtain();

		BodyComponent bc = body_mapper.get(entity);
		t.setPosition(bc.body.getX(), bc.body.getY());
		t.spawn();

		return t;
	}

	@Override
	public void entityRemoved(Entity entity) {
		// The extra is fetched and freed before the base class handles the removal, while it is
		// still in extras.
		pool.free(extras.get(entity));
		super.entityRemoved(entity);
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		Tree t = extras.get(entity);

		t.render(sprite_batch, delta);
	}

	private class ObjectPool extends Pool<Tree> {
		@Override
		protected Tree newObject() {
			return new Tree(texture_atlas);
		}
	}
}
