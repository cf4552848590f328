package at.pelvevan.ld33.debug;

import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageListener;

import com.badlogic.gdx.Gdx;

/**
 * Simple message logger. Prints all messages to the console.<br>
 * <br>
 * CAUTION: depending on the number of messages this can slow down
 * the game.
 */
public class MessageLogger implements MessageListener {

	/** {@inheritDoc}	 */ @Override
	public void handleMessage(Message message) {
		// Builds the text on every message, which is where the slowdown comes from when many
		// messages pass through.
		Gdx.app.log("Message", message.toString());
	}

}
