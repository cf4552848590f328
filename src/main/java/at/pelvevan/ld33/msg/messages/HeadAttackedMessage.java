/*
 * Message pairing a target entity with the head entity acting on it; set fills both and returns
 * this for chaining after get.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadAttackedMessage extends Message {

    public Entity target;
    public Entity head;

    public HeadAttackedMessage() {
        type = MessageType.HEAD_ATTACKED;
    }

    public HeadAttackedMessage set(Entity target, Entity head) {
        this.target = target;
        this.head = head;
        return this;
    }
}
