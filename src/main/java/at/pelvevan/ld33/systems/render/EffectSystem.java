/*
 * Renders short-lived visual effects for entities that have an effect type and a position, and
 * removes each entity once its effect reports that it is complete. Effect objects come from one
 * pool per effect type, and each pool is created the first time its type is needed, so finished
 * effects are reused by later entities of the same type. A pooled effect is started when it is
 * handed to an entity and goes back to its type's pool when the entity is removed.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.EffectComponent;
import at.pelvevan.ld33.components.EffectComponent.Type;
import at.pelvevan.ld33.components.PositionComponent;
import at.pelvevan.ld33.gfx.EatEffect;
import at.pelvevan.ld33.gfx.Effect;
import at.pelvevan.ld33.gfx.HurtEffect;
import at.pelvevan.ld33.gfx.ShockwaveEffect;
import at.pelvevan.ld33.systems.base.MappedIteratingRenderSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public class EffectSystem extends MappedIteratingRenderSystem<Effect> {
	private ComponentMapper<EffectComponent> effect_mapper;
	private ComponentMapper<PositionComponent> position_mapper;

	/**
	 * One pool per effect type, filled only by createExtra, so entityRemoved finds the same pool
	 * that supplied the effect it frees.
	 */
	private ObjectMap<Type, EffectPool> pools;

	public EffectSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas) {
		super(sprite_batch, texture_atlas, Family.all(EffectComponent.class, PositionComponent.class).get());

		effect_mapper = ComponentMapper.getFor(EffectComponent.class);
		position_mapper = ComponentMapper.getFor(PositionComponent.class);

		pools = new ObjectMap<Type, EffectSystem.EffectPool>();
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		Effect e = getExtra(entity);

		PositionComponent pc = position_mapper.get(entity);
		// The position is copied every frame, so the effect follows any change to the entity's
		// PositionComponent.
		e.setPosition(pc.x, pc.y);

		e.render(sprite_batch, delta);

		if(e.isComplete()) {
			// Removal comes after rendering, so the last frame of the effect is still drawn.
			getEngine().removeEntity(entity);
		}
	}

	@Override
	protected Effect createExtra(Entity entity) {
		EffectComponent ec = effect_mapper.get(entity);

		EffectPool pool = pools.get(ec.type, null);
		if(pool == null) {
			pool = new EffectPool(ec.type);
			pools.put(ec.type, pool);
		}

		Effect effect = pool.obtain();
		// start() runs on every obtained effect, new or recycled, so a recycled effect is started
		// again before it is rendered.
		effect.start();
		return effect;
	}

	@Override
	public void entityRemoved(Entity entity) {
		// The map entry is removed here directly rather than through the base class, and the pool
		// is looked up again by the component's type, so the component must still be readable at
		// this point.
		Effect e = extras.remove(entity);

		EffectComponent ec = effect_mapper.get(entity);
		EffectPool pool = pools.get(ec.type, null);
		pool.free(e);
	}

	private class EffectPool extends Pool<Effect> {
		private Type type;

		public EffectPool(Type type) {
			this.type = type;
		}

		@Override
		protected Effect newObject() {
			switch(type) {
			case EAT:
				return new EatEffect(texture_atlas);
			case HURT:
				return new HurtEffect(texture_atlas);
			// Any type other than EAT and HURT produces a shockwave effect.
			default:
				return new ShockwaveEffect(texture_atlas);
			}
		}
	}
}
