/*
 * Draws a marker on the head entity that the UI currently has selected. The selection arrives as
 * messages: a selected message stores the head entity and an unselected message clears it. Every
 * update then moves the marker to that head's body, advances the marker and draws it. With no
 * selection nothing is drawn.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.gfx.HeadMarker;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadSelectedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.collision.Body;

public class HighlightSelectedHeadSystem extends EntitySystem implements MessageListener {
	private ComponentMapper<BodyComponent> body_mapper;

	private SpriteBatch sprite_batch;

	private HeadMarker marker;

	/**
	 * Null until a selected message arrives and after an unselected one.
	 */
	private Entity selected_head;

	public HighlightSelectedHeadSystem(SpriteBatch sprite_batch, TextureAtlas texture_atlas) {
		body_mapper = ComponentMapper.getFor(BodyComponent.class);

		this.sprite_batch = sprite_batch;
		marker = new HeadMarker(texture_atlas);
	}

	@Override
	public void update(float deltaTime) {
		if(selected_head == null)
			return;

		Body b = body_mapper.get(selected_head).body;

		marker.setPosition(b.getX(), b.getY());
		marker.update(deltaTime);
		// Drawing needs the sprite batch to be between begin and end, which SpriteBatchBeginSystem
		// and SpriteBatchEndSystem provide when they are updated before and after this system.
		marker.draw(sprite_batch);
	}

	@Override
	public void handleMessage(Message message) {
		switch((MessageType)message.type) {
		case UI_HEAD_SLECTED:
			// The cast relies on every UI_HEAD_SLECTED message being a HeadSelectedMessage.
			HeadSelectedMessage msg = (HeadSelectedMessage) message;
			selected_head = msg.head;
			break;
		case UI_HEAD_UNSLECTED:
			selected_head = null;
			break;
		default:
			break;
		}
	}
}
