/*
 * Carries the target and head entities with the HEAD_MISSED tag; set overwrites both fields and
 * returns this for chaining.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadMissedMessage extends Message {

    public Entity target;
    public Entity head;

    public HeadMissedMessage() {
        type = MessageType.HEAD_MISSED;
    }

    public HeadMissedMessage set(Entity target, Entity head) {
        this.target = target;
        this.head = head;
        return this;
    }
}
