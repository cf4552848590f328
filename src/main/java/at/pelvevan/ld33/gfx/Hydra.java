/*
 * Assembles the monster's visuals from a TopHydra body, two tails and a changing set of heads, and
 * routes game messages to them. Heads arrive through HEAD_SPAWNED messages and are tracked both in
 * draw order and by their entity, so HEAD_ATTACKED messages can find the named head or fall back
 * to the nearest idle one. Each frame, update() passes the shared position and the body's animated
 * rotation to every tail and head before stepping them, and draw() layers tails, body, necks and
 * heads in that order. Heads and tails are fanned evenly across fixed angle ranges whenever one is
 * added or removed.
 */
package at.pelvevan.ld33.gfx;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadAttackedMessage;
import at.pelvevan.ld33.msg.messages.HeadSpawnedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.game.AssetRepository;
import com.pridavo.util.MathHelper;

public class Hydra implements MessageListener {
    public static final float SIZE = 60.0f;
    private static final float HEAD_ANGLE_RANGE = 100.0f;
    private static final float TAIL_ANGLE_RANGE = 20.0f;

    private MessageDispatcher dispatcher;
    private AssetRepository repository;

    private Vector2 position = new Vector2();
    private float rotation;
    private Array<Head> heads = new Array<Head>();
    private Array<Tail> tails = new Array<Tail>();
    private TopHydra top_hydra;
    private boolean moving;
    private ComponentMapper<BodyComponent> body_mapper = ComponentMapper.getFor(BodyComponent.class);
    /**
     * Maps each head's entity to its Head so attack() can resolve an explicit head; addHead,
     * removeHead and reset keep it in step with heads.
     */
    private ObjectMap<Entity, Head> head_mapper = new ObjectMap<Entity, Head>();

    public Hydra(MessageDispatcher dispatcher, AssetRepository repository) {
        this.dispatcher = dispatcher;
        this.repository = repository;

        // The body is drawn at 1.3 times SIZE, i.e. 78 units.
        top_hydra = new TopHydra(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), SIZE * 1.3f);

        // Registers before reset() so HEAD_SPAWNED and HEAD_ATTACKED messages reach this instance
        // from construction on.
        dispatcher.addListener(this);

        reset();
    }

    public void reset() {
        this.position.set(30, 30);
        this.rotation = 0;
        this.moving = false;

        // Heads are dropped entirely and only return through addHead, for example on a later
        // HEAD_SPAWNED message, while the two tails are rebuilt right here.
        this.heads.clear();
        this.head_mapper.clear();
        this.tails.clear();
        addTail();
        addTail();

        // setState only starts a fade when the state actually changes; abortFade then cancels any
        // fade so the reset body shows at once.
        top_hydra.setState(TopHydra.State.STATE_IDLE);
        top_hydra.abortFade();
    }

    public void addHead(Entity entity) {
        Head head = new Head(dispatcher, repository, entity);
        heads.add(head);
        head_mapper.put(entity, head);
        updateHeadTransformations();
    }

    public void removeHead(int head_idx) {
        if(heads.size == 0) {
            return;
        }

        // removeIndex returns the removed Head, and findKey with identity comparison finds its
        // entity so both collections stay in step; the index must lie within the current heads.
        head_mapper.remove(head_mapper.findKey(heads.removeIndex(head_idx), true));
        updateHeadTransformations();
    }

    private void updateHeadTransformations() {
        for(int idx = 0; idx < heads.size; idx++) {
            Head head = heads.get(idx);

            float rotation;
            // A single head points straight ahead, which also avoids dividing by zero in
            // heads.size - 1.
            if(heads.size == 1) {
                rotation = 0;
            }
            else {
                // Spreads heads evenly from +50 down to -50 degrees: three heads get 50, 0 and
                // -50, each placed SIZE / 2 = 30 units out along its angle.
                rotation = HEAD_ANGLE_RANGE / 2 - idx * (HEAD_ANGLE_RANGE / (heads.size - 1));
            }

            Vector2 relative_position = MathHelper.getDirectionVector(rotation, SIZE / 2);
            head.setRelativeTransformation(relative_position, rotation);
        }
    }

    private void addTail() {
        Tail tail = new Tail(repository);
        tails.add(tail);
        updateTailTransformations();
    }

    private void updateTailTransformations() {
        for(int idx = 0; idx < tails.size; idx++) {
            Tail tail = tails.get(idx);

            float rotation;
            if(tails.size == 1) {
                rotation = 180;
            }
            else {
                // Fans tails across 20 degrees centred on 180, behind the body: two tails get 190
                // and 170, each placed SIZE / 3 = 20 units out.
                rotation = 180 + TAIL_ANGLE_RANGE / 2 - idx * (TAIL_ANGLE_RANGE / (tails.size - 1));
            }

            Vector2 relative_position = MathHelper.getDirectionVector(rotation, SIZE / 3);
            tail.setRelativeTransformation(relative_position, rotation);
        }
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;

        if(moving) {
            top_hydra.setState(TopHydra.State.STATE_WALK);
        }
        else {
            top_hydra.setState(TopHydra.State.STATE_IDLE);
        }
    }

    public void update(float delta) {
        // Steps the body first so the rotation handed to tails and heads includes this frame's
        // animation; the body's base position and rotation are only pushed in draw().
        top_hydra.update(delta);

        for(int idx = 0; idx < tails.size; idx++) {
            Tail tail = tails.get(idx);
            // The position vector itself is passed, and WobbleBase keeps that reference rather
            // than a copy.
            tail.setMonsterTransformation(position, top_hydra.getRotationWithAnimation(), moving);
            tail.update(delta);
        }

        for(int idx = 0; idx < heads.size; idx++) {
            Head head = heads.get(idx);
            head.setMonsterTransformation(position, top_hydra.getRotationWithAnimation(), moving);
            head.update(delta);
        }
    }

    public void draw(SpriteBatch sprite_batch) {
        // Draw order sets the layering: tails beneath the body, every neck above it, and all heads
        // after all necks so no neck covers a head.
        for(int idx = 0; idx < tails.size; idx++) {
            Tail tail = tails.get(idx);
            tail.draw(sprite_batch);
        }

        top_hydra.setPosition(position.x, position.y);
        top_hydra.setRotation(rotation);
        top_hydra.draw(sprite_batch);

        for(int idx = 0; idx < heads.size; idx++) {
            Head head = heads.get(idx);
            head.drawNeck(sprite_batch);
        }

        for(int idx = 0; idx < heads.size; idx++) {
            Head head = heads.get(idx);
            head.drawHead(sprite_batch);
        }
    }

    public void attack(Entity entity, Entity head_entity) {
        Head head = null;
        // Without a named head the nearest non-attacking head is used; if none qualifies, or the
        // named entity has no mapped head, nothing happens.
        if(head_entity == null) {
            head = getClosestHeadTo(entity);
        }
        else {
            head = head_mapper.get(head_entity);
        }

        if(head != null) {
            head.attack(entity);
        }
    }

    /**
     * The entity must carry a BodyComponent, and each head must have been updated once so its path
     * exists. Attacking heads are skipped, heads farther than the 9999999 start value are never
     * picked, and null is returned when no head qualifies.
     */
    protected Head getClosestHeadTo(Entity entity) {
        BodyComponent component = body_mapper.get(entity);
        Head closest_head = null;
        float min_distance = 9999999;

        for(int idx = 0; idx < heads.size; idx++) {
            Head head = heads.get(idx);

            float distance = head.getDistanceToPosition(component.body.getPosition());
            if(!head.isAttacking() && distance < min_distance) {
                closest_head = head;
                min_distance = distance;
            }
        }

        return closest_head;
    }

    @Override
    public void handleMessage(Message message) {
        // Message types other than these two reach default and are ignored.
        switch((MessageType)message.type) {
            case HEAD_ATTACKED: {
                HeadAttackedMessage msg = (HeadAttackedMessage) message;
                attack(msg.target, msg.head);
                break;
            }
            case HEAD_SPAWNED: {
                HeadSpawnedMessage msg = (HeadSpawnedMessage) message;
                addHead(msg.entity);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the live array, so callers see and can change the same heads this class draws.
     */
    public Array<Head> getHeads() {
        return heads;
    }
}
