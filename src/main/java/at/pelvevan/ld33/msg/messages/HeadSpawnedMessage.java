/*
 * Tagged HEAD_SPAWNED and carrying the spawned entity; set stores it and returns the same instance
 * for chaining.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadSpawnedMessage extends Message {

    public Entity entity;

    public HeadSpawnedMessage() {
        type = MessageType.HEAD_SPAWNED;
    }

    public HeadSpawnedMessage set(Entity entity) {
        this.entity = entity;
        return this;
    }
}
