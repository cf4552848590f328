/*
 * Same shape as the other head messages but tagged HEAD_HIT_VALID_TARGET, so listeners tell it
 * apart by type; set fills both entities.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadHitValidTargetMessage extends Message {

    public Entity target;
    public Entity head;

    public HeadHitValidTargetMessage() {
        type = MessageType.HEAD_HIT_VALID_TARGET;
    }

    public HeadHitValidTargetMessage set(Entity target, Entity head) {
        this.target = target;
        this.head = head;
        return this;
    }
}
