/*
 * Tagged HEAD_HIT_WRONG_TARGET; the public no-arg constructor lets Pools create instances, and set
 * fills target and head, returning this.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadHitWrongTargetMessage extends Message {

    public Entity target;
    public Entity head;

    public HeadHitWrongTargetMessage() {
        type = MessageType.HEAD_HIT_WRONG_TARGET;
    }

    public HeadHitWrongTargetMessage set(Entity target, Entity head) {
        this.target = target;
        this.head = head;
        return this;
    }

}
