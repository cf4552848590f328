/*
 * Copies the positions of the heads drawn by HydraRenderSystem back into the collision bodies of
 * the head entities, so the physics follows the animated visuals. For each hydra entity it reads
 * the Hydra object that the render system keeps. For each head, it moves that head entity's body
 * to the head's drawn position. It needs the render system to already hold a Hydra for the entity.
 */
package at.pelvevan.ld33.systems.render;

import at.pelvevan.ld33.components.BodyComponent;
import at.pelvevan.ld33.components.HydraComponent;
import at.pelvevan.ld33.gfx.Head;
import at.pelvevan.ld33.gfx.Hydra;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.utils.Array;
import com.pridavo.collision.Body;

public class HydraHeadPositionSystem extends IteratingSystem {
	private ComponentMapper<BodyComponent> body_mapper;
	private HydraRenderSystem hydra_system;

	public HydraHeadPositionSystem(HydraRenderSystem hydra_system) {
		super(Family.all(HydraComponent.class).get());
		
		body_mapper = ComponentMapper.getFor(BodyComponent.class);
		this.hydra_system = hydra_system;
	}
	
	@Override
	protected void processEntity(Entity entity, float deltaTime) {
		Hydra hydra = hydra_system.getExtra(entity);
		
		Array<Head> heads = hydra.getHeads();
		
		for(Head h : heads) {
			Entity head_entity = h.getEntity();
			Body b = body_mapper.get(head_entity).body;
			// Here the graphics set the bodies, not the other way round, so any other change to
			// these bodies is overwritten each time this system runs.
			b.setPosition(h.getPosition());
		}
	}
}
