/*
 * Draws each hydra entity and keeps its visual in step with its collision body. The Hydra visual
 * is built with the message dispatcher and the asset repository and is placed at the body's
 * position when it is created. Every frame its position and rotation are copied from the body, it
 * is told whether the entity is moving, and then it is updated and drawn. HydraHeadPositionSystem
 * reads these Hydra objects through getExtra to place the head bodies.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HydraComponent;
import at.pelvevan.ld33.components.MoveToComponent;
import at.pelvevan.ld33.gfx.Hydra;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.systems.base.MappedIteratingRenderSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.pridavo.game.AssetRepository;

public class HydraRenderSystem extends MappedIteratingRenderSystem<Hydra> {
	private ComponentMapper<BodyComponent> body_mapper;
	private ComponentMapper<MoveToComponent> move_to_mapper;

	private ObjectPool pool;

	private AssetRepository repository;
	private MessageDispatcher dispatcher;

	public HydraRenderSystem(MessageDispatcher dispatcher, SpriteBatch sprite_batch, TextureAtlas texture_atlas, AssetRepository repository) {
		super(sprite_batch, texture_atlas, Family.all(HydraComponent.class, BodyComponent.class).get());

		body_mapper = ComponentMapper.getFor(BodyComponent.class);
		move_to_mapper = ComponentMapper.getFor(MoveToComponent.class);

		pool = new ObjectPool();

		this.dispatcher = dispatcher;
		this.repository = repository;
	}

	@Override
	protected Hydra createExtra(Entity entity) {
		// A new Hydra is built for each entity here.
		Hydra h = new Hydra(dispatcher, repository);

		BodyComponent bc = body_mapper.get(entity);

		Vector2 position = bc.body.getPosition();
		h.setPosition(position.x, position.y);

		return h;
	}

	@Override
	protected void processEntity(Entity entity, float delta) {
		Hydra hydra = extras.get(entity);
		BodyComponent bc = body_mapper.get(entity);

		Vector2 position = bc.body.getPosition();
		hydra.setPosition(position.x, position.y);
		hydra.setRotation(bc.body.getRotation());
		// ComponentMapper.get returns null when the entity lacks the component, so the hydra
		// counts as moving exactly while it has a MoveToComponent.
		hydra.setMoving(move_to_mapper.get(entity) != null);

		// The update runs after position, rotation and moving state are set, so the update and the
		// draw both use this frame's body state.
		hydra.update(delta);
		hydra.draw(sprite_batch);
	}

	private class ObjectPool extends Pool<Hydra> {
		@Override
		protected Hydra newObject() {
			return new Hydra(dispatcher, repository);
		}
	}
}
