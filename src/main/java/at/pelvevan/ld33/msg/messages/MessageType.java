/*
 * Type tags that each message class sets in its constructor; listeners compare against these.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

public enum MessageType implements Message.MessageTypeBase {
    HEAD_SPAWNED,
    HEAD_ATTACKED,
    HEAD_HIT,
    HEAD_HIT_VALID_TARGET,
    HEAD_HIT_WRONG_TARGET,
    HEAD_MISSED,
    UI_HEAD_SLECTED,
    UI_HEAD_UNSLECTED,
    HAPPINESS_DEPLETED,
}
