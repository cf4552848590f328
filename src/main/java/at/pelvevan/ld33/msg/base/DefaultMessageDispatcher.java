/*
 * Delivers each message at once to all listeners, then frees it to its pool.
 */
package at.pelvevan.ld33.msg.base;

public class DefaultMessageDispatcher extends MessageDispatcher {

    @Override
    public void dispatch(Message message) {
        discharge(message);
    }
}
