/*
 * Pooled message holding target and head entities, tagged HEAD_HIT; set assigns both and returns
 * the message for chaining.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadHitMessage extends Message {

    public Entity target;
    public Entity head;

    public HeadHitMessage() {
        type = MessageType.HEAD_HIT;
    }

    public HeadHitMessage set(Entity target, Entity head) {
        this.target = target;
        this.head = head;
        return this;
    }
}
