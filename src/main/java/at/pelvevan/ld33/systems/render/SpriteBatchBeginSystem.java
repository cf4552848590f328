/*
 * Begins the shared sprite batch on each engine update. It must update before the drawing systems,
 * opening the batch they draw into until SpriteBatchEndSystem closes it.
 */
package at.pelvevan.ld33.systems.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteBatchBeginSystem extends EntitySystem {
	private SpriteBatch sprite_batch;

	public SpriteBatchBeginSystem(SpriteBatch sprite_batch) {
		this.sprite_batch = sprite_batch;
	}

	@Override
	public void update(float deltaTime) {
		sprite_batch.begin();
	}
}
