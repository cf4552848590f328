/*
 * Carries no data; only its type tag signals depleted happiness.
 */
package at.pelvevan.ld33.msg.messages;

import at.pelvevan.ld33.msg.base.Message;

public class HappinessDepletedMessage extends Message {
    public HappinessDepletedMessage() {
        type = MessageType.HAPPINESS_DEPLETED;
    }
}
