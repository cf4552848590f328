/*
 * Ends the shared sprite batch on each engine update, which flushes what the drawing systems
 * queued since SpriteBatchBeginSystem began it. libGDX throws if end runs without a preceding
 * begin.
 */
package at.pelvevan.ld33.systems.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteBatchEndSystem extends EntitySystem {
	private SpriteBatch sprite_batch;
	
	public SpriteBatchEndSystem(SpriteBatch sprite_batch) {
		this.sprite_batch = sprite_batch;
	}
	
	@Override
	public void update(float deltaTime) {
		sprite_batch.end();
	}
}
