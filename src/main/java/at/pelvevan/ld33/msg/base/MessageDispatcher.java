/*
 * Hands out pooled messages and delivers them to registered listeners; subclasses choose when
 * delivery happens through dispatch, and discharge returns each message to its pool after the
 * listeners run.
 */
package at.pelvevan.ld33.msg.base;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public abstract class MessageDispatcher {

    protected Array<MessageListener> message_listeners;

    public MessageDispatcher() {
        message_listeners = new Array<MessageListener>();
    }
    public abstract void dispatch(Message msg);

    public void dispatchAll(Message[] messages) {
        for (int i = 0; i < messages.length; i++) {
            dispatch(messages[i]);
        }
    }

    /**
     * The message records its pool and this dispatcher so it can be freed later; Pools needs a
     * no-arg constructor.
     */
    public synchronized <T extends Message> T get(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T msg = pool.obtain();
        msg.pool = pool;
        msg.dispatcher = this;
        return msg;
    }

    protected synchronized void dispose(Message msg) {
        if (msg.pool != null) {
            msg.pool.free(msg);
        }
    }

    protected void discharge(Message msg) {
        for (int i = 0; i < message_listeners.size; ++i) {
            message_listeners.get(i).handleMessage(msg);
        }
        // Listeners must not keep the message after handleMessage returns, since freeing lets get
        // hand it out again.
        dispose(msg);
    }

    public void addListener(MessageListener listener) {
        message_listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        message_listeners.removeValue(listener, true);
    }
}
