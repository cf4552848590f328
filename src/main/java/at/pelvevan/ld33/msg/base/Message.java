package at.pelvevan.ld33.msg.base;

import com.badlogic.gdx.utils.Pool;

/**
 * Base of every message. Obtain messages from a {@link MessageDispatcher}, which fills in their
 * pool and dispatcher, so that {@link #dispatch()} can hand them on.
 */
public abstract class Message {

    /**
     * Marks the enums that name message types.
     */
    public interface MessageTypeBase {
    }

    public MessageTypeBase type;

    @SuppressWarnings("rawtypes")
    Pool pool;
    MessageDispatcher dispatcher;

    /**
     * Needs the dispatcher that MessageDispatcher fills in. On a message made with new the field
     * is null and this throws NullPointerException.
     */
    public void dispatch() {
        dispatcher.dispatch(this);
    }
}
