/*
 * Drains each head's happiness by the frame time and restores it to the head's base value when a
 * message reports that the head hit a valid target. A head left too long without such a hit
 * dispatches a happiness-depleted message.
 */
package at.pelvevan.ld33.systems.logic;

import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.msg.base.Message;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.msg.base.MessageListener;
import at.pelvevan.ld33.msg.messages.HappinessDepletedMessage;
import at.pelvevan.ld33.msg.messages.HeadHitValidTargetMessage;
import at.pelvevan.ld33.msg.messages.MessageType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

public class HeadHappinessSystem extends IteratingSystem implements MessageListener {

  private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);

  private MessageDispatcher dispatcher;

  public HeadHappinessSystem(MessageDispatcher dispatcher) {
    super(Family.all(HeadComponent.class).get());
    this.dispatcher = dispatcher;
  }

  @Override
  protected void processEntity(Entity entity, float delta) {
    HeadComponent head = this.head_mapper.get(entity);

    // Happiness drops one unit per second of elapsed time, so base_happiness is the number of
    // seconds a head lasts without a valid hit.
    head.happiness -= delta;

    if(head.happiness < 0f) {
      // Happiness is not reset here, so the message goes out again on every frame the head stays
      // below zero, once for each such head.
      this.dispatcher.get(HappinessDepletedMessage.class).dispatch();
    }
  }

  @Override
  public void handleMessage(Message message) {
    switch ((MessageType)message.type) {
      case HEAD_HIT_VALID_TARGET:
        final HeadHitValidTargetMessage msg = (HeadHitValidTargetMessage)message;
        HeadComponent head = this.head_mapper.get(msg.head);
        head.happiness = head.base_happiness;
        break;
    }
  }

}
