/*
 * Receives each message a dispatcher delivers; the instance is freed afterwards.
 */
package at.pelvevan.ld33.msg.base;

public interface MessageListener {

    void handleMessage(Message msg);
}
