/*
 * Counts each head's attack cooldown down to zero over time, and restarts it at the head's base
 * cooldown whenever a head-attacked message names that head.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HeadAttackedMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

public class HeadCooldownSystem extends IteratingSystem implements MessageListener {

  private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);

  public HeadCooldownSystem() {
    super(Family.all(HeadComponent.class).get());
  }

  @Override
  protected void processEntity(Entity entity, float delta) {
    HeadComponent head = this.head_mapper.get(entity);

    if(head.cooldown > 0.0f) {
      // Clamping makes the value land on zero instead of going negative. A cooldown of 0.01 with
      // delta 0.016 becomes 0, while 0.05 becomes 0.034.
      head.cooldown = Math.max(0f, head.cooldown - delta);
    }
  }

  @Override
  public void handleMessage(Message message) {
    // Message types other than HEAD_ATTACKED pass through the switch with no effect.
    switch ((MessageType)message.type) {
      case HEAD_ATTACKED:
        final HeadAttackedMessage msg = (HeadAttackedMessage)message;
        HeadComponent head = this.head_mapper.get(msg.head);
        head.cooldown = head.base_cooldown;
        break;
    }
  }
}
