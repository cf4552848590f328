/*
 * Holds the one head entity for the UI_HEAD_SLECTED tag; set stores it and returns this for
 * chaining.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadSelectedMessage extends Message {

    public Entity head;

    public HeadSelectedMessage() {
        type = MessageType.UI_HEAD_SLECTED;
    }

    public HeadSelectedMessage set(Entity head) {
        this.head = head;
        return this;
    }
}
