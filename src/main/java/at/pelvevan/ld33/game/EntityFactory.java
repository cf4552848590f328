/*
 * Builds game entities out of the pooled engine's entity and component pools and returns them
 * without adding them to the engine, so each caller must pass the result to engine.addEntity.
 * Body-bearing entities each get a new CircleBody of a fixed radius placed at the given point. Hay
 * bundles and trees are sensor bodies marked edible and shadowed, the hydra gets a speed cap, and
 * heads get an unplaced default-radius body. Effects carry only a position, and particle effects
 * only their id and coordinates.
 */
package at.pelvevan.ld33.game;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.EdibleComponent;
import at.pelvevan.ld33.components.EffectComponent;
import at.pelvevan.ld33.components.HayBundleComponent;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.components.HydraComponent;
import at.pelvevan.ld33.components.MovementComponent;
import at.pelvevan.ld33.components.ParticleEffectComponent;
import at.pelvevan.ld33.components.PositionComponent;
import at.pelvevan.ld33.components.ShadowComponent;
import at.pelvevan.ld33.components.TreeComponent;
import at.pelvevan.ld33.game.core.HeadType;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.pridavo.collision.CircleBody;

public class EntityFactory {

	/**
	 * Radius used only for head bodies; the other entity kinds pass their own literal radius.
	 */
	private static final float DEFAULT_BODY_RADIUS = 1;

	/**
	 * Supplies both the pooled entities and the pooled components; this class never adds entities
	 * to it.
	 */
	private PooledEngine engine;

	public EntityFactory(PooledEngine engine) {
		this.engine = engine;
	}


	public Entity createHayBundle(float x, float y) {
		CircleBody body = new CircleBody(8.2f);
		// Hay bundles and trees are both flagged as sensors, while the hydra's body is left
		// without that call.
		body.setSensor(true);
		body.setPosition(x, y);
		
		Entity entity = engine.createEntity();
	
		entity.add(engine.createComponent(HayBundleComponent.class));
		entity.add(engine.createComponent(BodyComponent.class).set(body));
		entity.add(engine.createComponent(EdibleComponent.class));
		entity.add(engine.createComponent(ShadowComponent.class));

		return entity;
	}


	public Entity createTree(float x, float y) {
		CircleBody body = new CircleBody(15.25f);
		body.setSensor(true);
		body.setPosition(x, y);
		
		Entity entity = engine.createEntity();
		
		entity.add(engine.createComponent(TreeComponent.class));
		entity.add(engine.createComponent(BodyComponent.class).set(body));
		entity.add(engine.createComponent(EdibleComponent.class));
		entity.add(engine.createComponent(ShadowComponent.class));

		return entity;
	}

	public Entity createHydra(float x, float y) {
		CircleBody body = new CircleBody(30);
		body.setPosition(x, y);
		
		Entity entity = engine.createEntity();
		
		entity.add(engine.createComponent(BodyComponent.class).set(body));
		entity.add(engine.createComponent(HydraComponent.class));
		// Caps the hydra's movement at 30 units of speed; MoveTo targets set by GameLogic are
		// approached no faster than this.
		entity.add(engine.createComponent(MovementComponent.class).setMaximumSpeed(30));
		entity.add(engine.createComponent(ShadowComponent.class));
		
		return entity;
	}
	
	public Entity createHead(HeadType type, boolean initial) {
		// No position is set here, so the head body stays wherever CircleBody starts until other
		// code places it.
		CircleBody body = new CircleBody(DEFAULT_BODY_RADIUS);
		
		Entity entity = engine.createEntity();
		entity.add(engine.createComponent(BodyComponent.class).set(body));
		// GameLogic passes true for the three starting heads and false for heads spawned after a
		// wrong hit.
		entity.add(engine.createComponent(HeadComponent.class).set(type, initial));
		
		return entity;
	}
	
	public Entity createEffect(EffectComponent.Type type, float x, float y) {
		Entity entity = engine.createEntity();
		
		// Effects have no body, so their location lives in a separate PositionComponent instead.
		PositionComponent pos = engine.createComponent(PositionComponent.class); 
		pos.set(x, y);
		entity.add(pos);		
		entity.add(engine.createComponent(EffectComponent.class).set(type));
		
		return entity;
	}
	
	public Entity createParticleEffect(Repository.ParticleEffectId id, float x, float y) {
		Entity entity = engine.createEntity();
		entity.add(engine.createComponent(ParticleEffectComponent.class).set(id, x, y));
		return entity;
	}
	
}
