/*
 * Runs the game rules on an Ashley pooled engine: the constructor installs the systems and
 * registers itself and two systems as message listeners, and update does nothing until
 * startNewGame has supplied a map and hydra. Each update steps the engine, then turns grass and
 * herb cells under five points around the hydra into soil and now and then splashes on water.
 * CollisionSystem callbacks destroy edible entities with effects, while HEAD_HIT messages check
 * the target against the head's eating family, score, and remove the target. Score, head count,
 * map, cell types and the hydra entity are state shared by all methods.
 */
package at.pelvevan.ld33.game;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.EdibleComponent;
import at.pelvevan.ld33.components.EffectComponent;
import at.pelvevan.ld33.components.HayBundleComponent;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.components.MoveToComponent;
import at.pelvevan.ld33.components.TreeComponent;
import at.pelvevan.ld33.game.core.EatingHabits;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.map.WorldMapConfiguration;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadHitMessage;
import at.pelvevan.ld33.msg.messages.HeadHitValidTargetMessage;
import at.pelvevan.ld33.msg.messages.HeadHitWrongTargetMessage;
import at.pelvevan.ld33.msg.messages.HeadSpawnedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;
import at.pelvevan.ld33.systems.logic.CollisionSystem;
import at.pelvevan.ld33.systems.logic.HeadCooldownSystem;
import at.pelvevan.ld33.systems.logic.HeadHappinessSystem;
import at.pelvevan.ld33.systems.logic.MoveToSystem;
import at.pelvevan.ld33.systems.logic.MovementSystem;
import at.pelvevan.ld33.systems.logic.PlayerCameraSystem;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.game.AssetRepository;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCellType;

public class GameLogic implements MessageListener, CollisionSystem.CollisionHandler {

	/**
	 * Click radius in world units; a click farther than this from the nearest candidate resolves
	 * to null.
	 */
	private static final float ENTITY_CLICK_THRESHOLD = 30;
	
	private PooledEngine engine;
	private EntityFactory factory;
	/**
	 * Set only by startNewGame, which keeps update from touching a null hydra or map before a game
	 * exists.
	 */
	private boolean running = false;	
	private MessageDispatcher dispatcher;
	private WorldCamera camera;
	private AssetRepository repository;
	private CollisionSystem collision_system;
	
	private Entity hydra_entity;
	
	private ComponentMapper<BodyComponent> body_mapper = ComponentMapper.getFor(BodyComponent.class);
	private ComponentMapper<MoveToComponent> move_to_mapper = ComponentMapper.getFor(MoveToComponent.class);
	private ComponentMapper<HayBundleComponent> hay_bundle_mapper = ComponentMapper.getFor(HayBundleComponent.class);
	private ComponentMapper<TreeComponent> tree_mapper = ComponentMapper.getFor(TreeComponent.class);
	private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);
	
	private EatingHabits eating_habits;
	
	private MeshMap map;
	/**
	 * Offsets from the hydra's center sampled each frame: the center plus 20 units left, right,
	 * down and up.
	 */
	private Array<Vector2> hydra_walk_cell_positions = new Array<>();
	/**
	 * Scratch vector reused by the spawn helpers and update, so its contents are overwritten on
	 * every call.
	 */
	private Vector2 position_helper = new Vector2();
	private MeshMapCellType grass_cell_type;
	private MeshMapCellType soil_cell_type;
	private MeshMapCellType herbs_cell_type;
	private MeshMapCellType water_cell_type;
	
	/**
	 * Decremented once per sample point that lies on water, not once per frame, then reset to 50
	 * after a splash. It starts at 0, so the first water contact splashes at once. With all five
	 * points in water it drops by 5 per frame, giving a splash every 10 frames.
	 */
	private int water_splash_delay_counter;
	
	private HeadType[] head_types = HeadType.values();
	private int score = 0;
	/**
	 * Incremented on every head spawn and never lowered here; it multiplies the score for each
	 * hit.
	 */
	private int heads = 0;
	
	public GameLogic(MessageDispatcher dispatcher, WorldCamera camera, AssetRepository repository) {
		this.dispatcher = dispatcher;
		this.camera = camera;
		this.repository = repository;
		
		engine = new PooledEngine();
		factory = new EntityFactory(engine);
		
		//
		// Setup systems
		//		
		engine.addSystem(new MoveToSystem());
		engine.addSystem(new MovementSystem());	
		engine.addSystem(new PlayerCameraSystem(camera));
		engine.addSystem(new HeadCooldownSystem());
		engine.addSystem(new HeadHappinessSystem(dispatcher));
		
		collision_system = new CollisionSystem(this);
		engine.addSystem(collision_system);
		
		// These two systems receive dispatched messages alongside this object, which registers
		// last.
		dispatcher.addListener(engine.getSystem(HeadCooldownSystem.class));
		dispatcher.addListener(engine.getSystem(HeadHappinessSystem.class));
		
		eating_habits = new EatingHabits(engine);
		
		hydra_walk_cell_positions.add(new Vector2(0, 0));
		hydra_walk_cell_positions.add(new Vector2(-20, 0));
		hydra_walk_cell_positions.add(new Vector2( 20, 0));
		hydra_walk_cell_positions.add(new Vector2( 0,-20));
		hydra_walk_cell_positions.add(new Vector2( 0, 20));
		
		dispatcher.addListener(this);
	}
	
	/**
	 * Must run before update; it resets score and heads and clears every entity before building
	 * the new hydra.
	 */
	public void startNewGame(MeshMap map) {
		this.map = map;
		score = 0;
		heads = 0;
		engine.removeAllEntities();
		
		grass_cell_type = map.getConfig().getCellType(WorldMapConfiguration.Type.GRASS);
		soil_cell_type = map.getConfig().getCellType(WorldMapConfiguration.Type.SOIL);
		herbs_cell_type = map.getConfig().getCellType(WorldMapConfiguration.Type.HERBS);
		water_cell_type = map.getConfig().getCellType(WorldMapConfiguration.Type.WATER);
		
		hydra_entity = factory.createHydra(map.getCenter().x, map.getCenter().y);
		engine.addEntity(hydra_entity);

		// Three starting heads leave heads at 3, so the first valid hit is worth 15 points.
		spawnInitialHead(HeadType.DEFAULT);
		spawnInitialHead(HeadType.COWLIKE);
		spawnInitialHead(HeadType.BURNY);

		// The collision system needs the freshly created hydra, because the previous one was
		// removed with all entities.
		collision_system.setHydraEntity(hydra_entity);
		
		running = true;
		
		engine.getSystem(PlayerCameraSystem.class).init(map.getRectangle());
		
		// 80 passes spawn 80 hay bundles and 80 trees, each at its own random non-water spot.
		for (int i = 0; i < 80; i++) {
			spawnHayBundle();
			spawnTree();
		}
	}
	
	/**
	 * Writes the result into the given vector, sampling uniformly inside the map rectangle until a
	 * non-water cell is hit. The post-decrement check fails for 100 down to 0 and breaks at -1, so
	 * it gives up after 102 samples and leaves the last point, which is then on water.
	 */
	public void findRandomSpawnPosition(Vector2 position) {
		float min_x = map.getRectangle().x;
		float max_x = map.getRectangle().x + map.getRectangle().width;
		float min_y = map.getRectangle().y;
		float max_y = map.getRectangle().y + map.getRectangle().height;
		
		boolean found_valid_spawn = false;
		int tries_left = 100;
		while(!found_valid_spawn) {
			position.x = MathUtils.random(min_x, max_x);
			position.y = MathUtils.random(min_y, max_y);
			if (map.getCellTypeAt(position.x, position.y) != this.water_cell_type) {
				found_valid_spawn = true;
			}
			
			if (tries_left-- < 0) {
				Gdx.app.log("Target Spawn", "Could not find a valid spawn location");
				break;
			}				
		}
	}
	
	public void spawnHayBundle() {
		findRandomSpawnPosition(position_helper);
		engine.addEntity(factory.createHayBundle(position_helper.x, position_helper.y));
	}
	
	public void spawnTree() {
		findRandomSpawnPosition(position_helper);
		engine.addEntity(factory.createTree(position_helper.x, position_helper.y));
	}
	
	/**
	 * The engine is stepped first, so the terrain is trampled at the hydra's position after this
	 * frame's movement.
	 */
	public void update(float delta) {
		if (!running) {
			return;
		}

		engine.update(delta);
		
		// Kept null-safe in case the hydra lacks a body; in that case no terrain is changed.
		BodyComponent body_component = body_mapper.get(hydra_entity);
		if (body_component != null) {
			Vector2 position = body_component.body.getPosition();
		
			for (int idx = 0; idx < hydra_walk_cell_positions.size; idx++) {
				position_helper.set(position);
				position_helper.add(hydra_walk_cell_positions.get(idx));
				MeshMapCellType cell_type = map.getCellTypeAt(position_helper);
				// A trampled cell becomes soil, so each grass or herb cell fires its soil burst
				// only once.
				if (cell_type == grass_cell_type || map.getCellTypeAt(position_helper) == herbs_cell_type) {
					engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_SOIL, position_helper.x, position_helper.y));
					map.setCellTypeAt(position_helper, soil_cell_type);
				} else if (cell_type == water_cell_type) {
					water_splash_delay_counter--;
					if (water_splash_delay_counter <= 0) {
						engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_WATER, position_helper.x, position_helper.y));
						water_splash_delay_counter = 50;
					}
				}
			}
		}
	}
	
	@Override
	public void handleMessage(Message message) {
		// Only HEAD_HIT is handled; other message types fall through. The cast assumes every
		// message type is a MessageType.
		switch((MessageType)message.type) {
		case HEAD_HIT:
			HeadHitMessage msg = (HeadHitMessage)message;
			
			BodyComponent component = body_mapper.get(msg.target);
			// A target without a body is ignored entirely: no effects, no score and no removal.
			if (component != null && component.body != null) {
				engine.addEntity(factory.createEffect(EffectComponent.Type.SHOCKWAVE, component.body.getX(), component.body.getY()));
				
				Entity head = msg.head;
				Family correct_targets = eating_habits.getTargetFamilyFor(head);
				// A valid hit adds 5 per head, so 3 heads give 15 points. A wrong hit first spawns
				// a head, then adds the new count, so 3 heads become 4 and add 4.
				if (correct_targets.matches(msg.target)) {
					engine.addEntity(factory.createEffect(EffectComponent.Type.EAT, component.body.getX(), component.body.getY()));
					dispatcher.get(HeadHitValidTargetMessage.class).set(msg.target, head).dispatch();
					if (head_mapper.get(head).type == HeadType.BURNY) {
						engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.FIRE, component.body.getX(), component.body.getY()));
						repository.play(Repository.SoundId.FIRE);
					} else {
						repository.play(Repository.SoundId.EAT);
					}
					
					camera.shake(.75f);
					score += 5*heads;
				} else {
					spawnRandomHead();
					dispatcher.get(HeadHitWrongTargetMessage.class).set(msg.target, head).dispatch();
					engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_STAR, component.body.getX(), component.body.getY()));
					engine.addEntity(factory.createEffect(EffectComponent.Type.HURT, component.body.getX(), component.body.getY()));
					camera.shake(1.5f);
					score += heads;
					repository.play(Repository.SoundId.HURT);
				}
				// The target is removed on both paths, after its position has been read for the
				// effects.
				engine.removeEntity(msg.target);
			}
			break;
		}
	}
	
	public void spawnInitialHead(HeadType type) {
		heads++;
		Entity head = factory.createHead(type, true);
		engine.addEntity(head);
		// Announces the new head so listening systems, such as the cooldown and happiness systems,
		// can pick it up.
		dispatcher.get(HeadSpawnedMessage.class).set(head).dispatch();
	}
	
	public void spawnRandomHead() {
		heads++;
		// MathUtils.random(int, int) is inclusive at both ends, so every HeadType is equally
		// likely.
		Entity head = factory.createHead(head_types[MathUtils.random(0, head_types.length-1)], false);
		engine.addEntity(head);
		dispatcher.get(HeadSpawnedMessage.class).set(head).dispatch();
	}
	
	/**
	 * Adds a MoveToComponent to the hydra on first use and reuses it afterwards, copying the
	 * coordinates so the caller may reuse its vector.
	 */
	public void moveTo(Vector2 position) {
		MoveToComponent move_to = move_to_mapper.get(hydra_entity);
		if (move_to == null) {
			move_to = engine.createComponent(MoveToComponent.class);
			hydra_entity.add(move_to);
		}
		move_to.set(position.x, position.y);
	}
	
	
	/**
	 * Linear scan over edible bodies for the nearest one, returning null when none lies within the
	 * click radius. With no edibles the minimum stays 999999, so the result is null as well.
	 */
	public Entity getClosestEdibleEntity(Vector2 position) {
		ImmutableArray<Entity> entities = engine.getEntitiesFor(Family.all(BodyComponent.class, EdibleComponent.class).get());

		Entity closest_entity = null;
		
		float min_distance = 999999;
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			BodyComponent entity_body = body_mapper.get(entity);
			if (entity_body != null) {
				float distance = position.dst(entity_body.body.getPosition());
				if (distance < min_distance) {
					closest_entity = entity;
					min_distance = distance;
				}	
			}
		}
		if (min_distance > ENTITY_CLICK_THRESHOLD) {
			return null;
		}
		return closest_entity;
	}
	
	public Entity getClosestHeadEntity(Vector2 position) {
		ImmutableArray<Entity> entities = engine.getEntitiesFor(Family.all(BodyComponent.class, HeadComponent.class).get());
		
		Entity closest_entity = null;
		float min_distance = 999999;
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);
			// The family requires a BodyComponent, so the mapper lookup here is expected to
			// succeed.
			float dist = body_mapper.get(entity).body.getPosition().dst(position);
			if (dist < min_distance) {
				min_distance = dist;
				closest_entity = entity;
			}
		}
		
		if (min_distance > ENTITY_CLICK_THRESHOLD) {
			return null;
		}
		return closest_entity;
	}

	public Family getTargetFamilyFor(Entity entity) {
		return eating_habits.getTargetFamilyFor(entity);
	}

	public PooledEngine getEngine() {
		return engine;
	}
	
	public int getScore() {
		return score;
	}

	/**
	 * Called by CollisionSystem when the hydra touches an edible entity. Trees and hay each add
	 * their own burst, while smoke always appears. The entity is removed even if it has no body,
	 * and the shake of 1.0 sits between the eat (0.75) and hurt (1.5) shakes.
	 */
	@Override
	public void handleCollision(Entity hydra_entity, Entity edible_entity) {
		repository.play(Repository.SoundId.EXPLOSION);
		BodyComponent component = body_mapper.get(edible_entity);
		if (component != null) {
			if (tree_mapper.get(edible_entity) != null) {
				engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_TREE, component.body.getX(), component.body.getY()));
			} else if (hay_bundle_mapper.get(edible_entity) != null) {
				engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_HAY, component.body.getX(), component.body.getY()));
			}
			engine.addEntity(factory.createParticleEffect(Repository.ParticleEffectId.EXPLOSION_SMOKE, component.body.getX(), component.body.getY()));
		}
		engine.removeEntity(edible_entity);
		camera.shake(1.0f);
	}
	
}
