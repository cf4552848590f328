/*
 * Counterpart to the selection message, tagged UI_HEAD_UNSLECTED with one head entity; set stores
 * it and returns this.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

import com.badlogic.ashley.core.Entity;

public class HeadUnselectedMessage extends Message {

    public Entity head;

    public HeadUnselectedMessage() {
        type = MessageType.UI_HEAD_UNSLECTED;
    }

    public HeadUnselectedMessage set(Entity head) {
        this.head = head;
        return this;
    }
}
