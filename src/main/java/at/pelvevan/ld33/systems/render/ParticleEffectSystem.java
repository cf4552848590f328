/*
 * Plays libGDX particle effects for entities that have a ParticleEffectComponent, and removes each
 * entity once its effect has finished. Effects come from one pool per effect id, and each pool
 * fills itself from the asset repository. The system registers itself as the listener for its own
 * family. An added entity gets an effect from its id's pool, which is started and stored in
 * particle_effects; a removed entity returns its effect to that pool. Each frame the effect is
 * moved to the component's coordinates and drawn.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.ParticleEffectComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.pridavo.game.AssetRepository;
import com.pridavo.game.AssetRepository.ParticleEffectIdBase;

public class ParticleEffectSystem extends IteratingSystem implements EntityListener {
	private ComponentMapper<ParticleEffectComponent> particle_effect_mapper;

	private AssetRepository repository;
	private TextureAtlas texture_atlas;
	private SpriteBatch sprite_batch;

	private ObjectMap<ParticleEffectIdBase, ParticleEffectPool> particle_effect_pools;
	/**
	 * Maps each entity in the family to the effect it is playing; entityAdded fills it and
	 * entityRemoved empties it.
	 */
	private ObjectMap<Entity, ParticleEffect> particle_effects;

	private Engine engine;

	public ParticleEffectSystem(SpriteBatch sprite_batch, AssetRepository repository, TextureAtlas texture_atlas) {
		super(Family.all(ParticleEffectComponent.class).get());

		particle_effect_mapper = ComponentMapper.getFor(ParticleEffectComponent.class);

		this.repository = repository;
		this.texture_atlas = texture_atlas;
		this.sprite_batch = sprite_batch;

		particle_effect_pools = new ObjectMap<ParticleEffectIdBase, ParticleEffectSystem.ParticleEffectPool>();
		particle_effects = new ObjectMap<Entity, ParticleEffect>();
	}

	@Override
	public void addedToEngine(Engine engine) {
		// Without this registration entityAdded would never run, and processEntity would find no
		// effect for the entity.
		engine.addEntityListener(getFamily(), this);
		this.engine = engine;
		super.addedToEngine(engine);
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		ParticleEffect pe = particle_effects.get(entity);

		ParticleEffectComponent pec = particle_effect_mapper.get(entity);
		pe.setPosition(pec.x, pec.y);

		// ParticleEffect.draw with a delta advances the effect before drawing it, so no separate
		// update call is needed.
		pe.draw(sprite_batch, delta);

		if(pe.isComplete()) {
			// Removing the entity leads to entityRemoved through the listener, which returns the
			// effect to its pool.
			engine.removeEntity(entity);
		}
	}

	@Override
	public void entityAdded(Entity entity) {
		ParticleEffectIdBase id = particle_effect_mapper.get(entity).id;
		ParticleEffectPool pool = particle_effect_pools.get(id, null);
		if(pool == null) {
			pool = new ParticleEffectPool(id);
			particle_effect_pools.put(id, pool);
		}

		ParticleEffect pe = pool.obtain();
		// Every obtained effect is started, so a recycled effect that already completed plays
		// again.
		pe.start();

		particle_effects.put(entity, pe);
	}

	@Override
	public void entityRemoved(Entity entity) {
		ParticleEffectIdBase id = particle_effect_mapper.get(entity).id;
		// The entity's id is the same one used when its effect was obtained, so the effect returns
		// to the pool it came from, which entityAdded created.
		ParticleEffectPool pool = particle_effect_pools.get(id, null);

		pool.free(particle_effects.remove(entity));
	}

	private class ParticleEffectPool extends Pool<ParticleEffect> {
		private ParticleEffectIdBase id;

		public ParticleEffectPool(ParticleEffectIdBase id) {
			this.id = id;
		}

		@Override
		protected ParticleEffect newObject() {
			// A pool calls this only when it has no freed effect to reuse.
			return repository.getParticleEffectCopy(id, texture_atlas);
		}
	}
}
