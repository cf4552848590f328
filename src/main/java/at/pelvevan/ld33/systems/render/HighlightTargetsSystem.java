/*
 * Marks every entity that the selected head could target. When a head is selected, GameLogic
 * supplies the family of its targets. The system then keeps the engine's entity list for that
 * family, attaches a pooled TargetMarker to each member and listens to the family, so markers
 * follow entities that join or leave it. Each update moves every marker to its entity's body and
 * draws it. Unselecting, or selecting another head, frees all markers and stops listening.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.game.GameLogic;
import at.pelvevan.ld33.gfx.TargetMarker;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadSelectedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public class HighlightTargetsSystem extends EntitySystem implements EntityListener, MessageListener {
	private ComponentMapper<BodyComponent> body_mapper;

	private SpriteBatch sprite_batch;
	private TextureAtlas texture_atlas;

	/**
	 * The engine's list for the current target family, or null while no head is selected.
	 */
	private ImmutableArray<Entity> entities;
	/**
	 * Holds one marker per entity in entities, kept in step by showTargetsFor, entityAdded,
	 * entityRemoved and clearTargets.
	 */
	protected ObjectMap<Entity, TargetMarker> extras;

	private ExtraPool pool;

	private Engine engine;
	private GameLogic logic;

	public HighlightTargetsSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas, GameLogic logic) {
		body_mapper = ComponentMapper.getFor(BodyComponent.class);

		this.extras = new ObjectMap<Entity, TargetMarker>();

		this.sprite_batch = sprite_batch;
		this.texture_atlas = texture_atlas;

		this.pool = new ExtraPool();

		this.logic = logic;
	}

	@Override
	public void update(float deltaTime) {
		// Null here means no head is selected, so there is nothing to draw.
		if(entities == null)
			return;

		for(int i=0,n=entities.size();i<n;++i) {
			Entity entity = entities.get(i);

			BodyComponent bc = body_mapper.get(entity);
			TargetMarker marker = extras.get(entity);

			marker.setPosition(bc.body.getX(), bc.body.getY());
			marker.update(deltaTime);
			marker.draw(sprite_batch);
		}
	}

	@Override
	public void addedToEngine(Engine engine) {
		// The engine is stored because showTargetsFor and clearTargets need it, so a selection
		// message that arrives before the system is added to an engine would find it null.
		this.engine = engine;
	}

	@Override
	public void handleMessage(Message message) {
		switch((MessageType)message.type) {
		case UI_HEAD_SLECTED:
			HeadSelectedMessage msg = (HeadSelectedMessage) message;
			showTargetsFor(msg.head);
			break;
		case UI_HEAD_UNSLECTED:
			clearTargets();
			break;
		default:
			break;
		}
	}

	public void showTargetsFor(Entity head) {
		// Clearing first drops the markers and the listener of the previous selection, so
		// switching heads does not leave the old targets marked.
		clearTargets();

		Family targetFamily = logic.getTargetFamilyFor(head);

		entities = engine.getEntitiesFor(targetFamily);
		// Registering the listener lets entities that enter or leave the family later gain or lose
		// a marker; the loop below covers the entities already in it.
		engine.addEntityListener(targetFamily, this);

		for(int i=0,n=entities.size();i<n;++i) {
			Entity e = entities.get(i);
			extras.put(e, pool.obtain());
		}
	}

	public void clearTargets() {
		// The listener is removed first, so no entityAdded or entityRemoved callback changes
		// extras while it is being emptied.
		engine.removeEntityListener(this);

		entities = null;

		for(ObjectMap.Entry<Entity, TargetMarker> obj : extras) {
			pool.free(obj.value);
		}
		extras.clear();
	}

	@Override
	public void entityAdded(Entity entity) {
		extras.put(entity, pool.obtain());
	}

	@Override
	public void entityRemoved(Entity entity) {
		pool.free(extras.remove(entity));
	}

	private class ExtraPool extends Pool<TargetMarker> {
		@Override
		protected TargetMarker newObject() {
			return new TargetMarker(texture_atlas);
		}
	}
}
