package com.pridavo.meshsprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.util.MathHelper;

/**
 * A grid of textured quads that don't overlap which can be animated to explode and disappear.<br>
 * In the inital position it looks exactly like a normal textured sprite.
 */
public class ExplodingGrid extends MeshSprite {

	private float[] animation_direction;
	private float[] animation_distance;
	private float[] animation_rotation;

	protected float speed = 1f;
	protected float distance;

	protected boolean exploding;
	protected boolean finished;
	protected float progress;

	protected int num_subdivisions;

	private float size;

	private float width;
	private float height;

	private float dx;
	private float dy;



	private static Vector2 helper = new Vector2();
	private static Vector2 helper_x = new Vector2();
	private static Vector2 helper_y = new Vector2();



	private ExplodingGrid(float size, int num_subdivisions) {
		// There are num_subdivisions squared quads of four vertices each.
		super(num_subdivisions * num_subdivisions * 4);

		// An odd count is only logged. The loops use num_subdivisions / 2, so 3 lays out a 2 by 2
		// grid.
		if (num_subdivisions % 2 != 0) {
			Gdx.app.error("ExplodingGrid", "num_subdivisions has to be an even number");
		}
		this.num_subdivisions = num_subdivisions;
		this.size = size;

		// The default flight distance equals the size.
		distance = size;

		int num_quads = 2 * num_subdivisions * num_subdivisions;
		animation_direction = new float[num_quads];
		animation_distance = new float[num_quads];
		animation_rotation = new float[num_quads];

		// This runs from the constructor, so subclass overrides of the random range getters are
		// called before the subclass's own fields are initialised.
		initAnimation();
	}

	/**
	 * Create an exploding grid with a texture, size and number of (x and y) subdivisions.
	 * @param texture
	 * @param size
	 * @param num_subdivisions
	 */
	public ExplodingGrid(Texture texture, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTexture(texture);
	}

	/**
	 * Create an exploding grid with a texture, size and number of (x and y) subdivisions.
	 * @param texture_region
	 * @param size
	 * @param num_subdivisions
	 */
	public ExplodingGrid(TextureRegion texture_region, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTextureRegion(texture_region);
	}

	protected void initAnimation() {
		int i = 0;
		int half_num = num_subdivisions / 2;

		float min_distance_factor = getMinRandomDistanceFactor();
		float max_distance_factor = getMaxRandomDistanceFactor();

		float min_rotation = getMinRandomRotation();
		float max_rotation = getMaxRandomRotation();

		// Quads are visited x outer, y inner. updateRelativePositions and updateTextureCoordinates
		// use the same order so the per-quad arrays line up.
		for (int x = -half_num; x < half_num; x++) {
			for (int y = -half_num; y < half_num; y++) {
				// Each quad flies away from the centre along its grid direction, jittered by up to
				// 10 degrees.
				animation_direction[i] = MathHelper.getAngle(x, y) + MathUtils.random(-10f, 10f);
				// Outer quads fly farther: the factor grows from 0.4 at the centre to 1.0 at the
				// edge. With 8 subdivisions, x = -4 gives 1.0 and x = 0, y = 0 gives 0.4.
				animation_distance[i] = MathUtils.random(min_distance_factor, max_distance_factor) * (0.4f + 0.6f * (float)Math.max(Math.abs(x), Math.abs(y)) / (float)half_num);
				animation_rotation[i] = MathUtils.random(min_rotation, max_rotation);
				// The random sign makes quads spin both ways, 200 to 400 degrees over the whole
				// explosion.
				if (MathUtils.randomBoolean()) {
					animation_rotation[i] *= -1;
				}
				i++;
			}
		}
	}

	protected float getMinRandomDistanceFactor() {
		return 0.9f;
	}
	protected float getMaxRandomDistanceFactor() {
		return 1.1f;
	}
	protected float getMinRandomRotation() {
		return 200f;
	}
	protected float getMaxRandomRotation() {
		return 400f;
	}

	@Override
	public void update(float delta) {
		if (exploding) {
			// Progress runs from 0 to 1. A speed of 2 makes the explosion take half as much
			// accumulated delta.
			progress += delta * speed;
			positions_dirty = true;

			// exploding stays true, so onFinished runs again on every later update until reset.
			if (progress >= 1f) {
				progress = 1f;
				onFinished();
			}
		}
	}

	protected void onFinished() {
		finished = true;
	}

	@Override
	public void draw(SpriteBatch sprite_batch) {
		// Nothing is drawn after the explosion until reset or explode is called.
		if (finished) {
			return;
		}
		super.draw(sprite_batch);
	}

	@Override
	public void setTexture(Texture texture) {
		super.setTexture(texture);
		// The size is refitted to the new texture's aspect ratio.
		setSize(size);
	}

	@Override
	public void setTextureRegion(TextureRegion texture_region) {
		super.setTextureRegion(texture_region);
		setSize(size);
	}

	/**
	 * Set the size (scaled to fit into the quad while maintaining the aspect ratio).
	 * @param size
	 */
	public void setSize(float size) {
		this.size = size;

		Vector2 fitted_size = getFittedSize(size);

		width = fitted_size.x;
		height = fitted_size.y;

		dx = width / num_subdivisions;
		dy = height / num_subdivisions;

		updateRelativePositions();
		positions_dirty = true;
	}

	private void updateRelativePositions() {
		float custom_progress = getCustomExplosionProgress();

		int quad_idx = 0;
		for (int x = -num_subdivisions / 2; x < num_subdivisions / 2; x++) {
			for (int y = -num_subdivisions / 2; y < num_subdivisions / 2; y++) {
				updateRelativeQuadVertexPositions(quad_idx++, x, y, custom_progress);
			}
		}
	}

	private void updateRelativeQuadVertexPositions(int quad_idx, int x, int y, float custom_progress) {
		// Vertex order is bottom-left, top-left, top-right, bottom-right, matching
		// updateTextureCoordinates.
		int vertex_idx = quad_idx * 4;

		float cx = 0; // x position of the quad center
		float cy = 0; // y position of the quad center

		if (exploding) {
			helper.set(animation_distance[quad_idx] * distance * custom_progress, 0f);
			helper.rotate(animation_direction[quad_idx]);
			cx = helper.x;
			cy = helper.y;
		}


		// Quads shrink linearly to half size by progress 0.75, then to zero at 1. Progress 0.75
		// gives 0.625, 0.875 gives 0.28, and 1 gives 0. The extra factor is exactly 1 at 0.75, so
		// there is no jump.
		float progress_scale = 1f - custom_progress * 0.5f;

		if (custom_progress > 0.75f) {
			progress_scale *= (1f - custom_progress) * 4f;
		}

		// These are half-extent vectors, rotated together so the quad spins about its centre.
		helper_x.set(progress_scale * dx / 2f, 0f);
		helper_x.rotate(animation_rotation[quad_idx] * custom_progress);
		helper_y.set(0f, progress_scale * dy / 2f);
		helper_y.rotate(animation_rotation[quad_idx] * custom_progress);

		// This is the grid cell centre, with the grid centred on the origin. With 4 subdivisions
		// and dx 10, x = -2 gives -15.
		cx += (x + 0.5f) * dx;
		cy += (y + 0.5f) * dy;

		// Bottom left:
		relative_positions[vertex_idx*2 + 0] = cx - helper_x.x - helper_y.x;
		relative_positions[vertex_idx*2 + 1] = cy - helper_x.y - helper_y.y;

		// Top left:
		relative_positions[vertex_idx*2 + 2] = cx - helper_x.x + helper_y.x;
		relative_positions[vertex_idx*2 + 3] = cy - helper_x.y + helper_y.y;

		// Top right:
		relative_positions[vertex_idx*2 + 4] = cx + helper_x.x + helper_y.x;
		relative_positions[vertex_idx*2 + 5] = cy + helper_x.y + helper_y.y;

		// Bottom right:
		relative_positions[vertex_idx*2 + 6] = cx + helper_x.x - helper_y.x;
		relative_positions[vertex_idx*2 + 7] = cy + helper_x.y - helper_y.y;
	}

	protected float getCustomExplosionProgress() {
		return progress;
	}



	@Override
	protected void updateAbsolutePositions() {
		// Positions depend on progress, so they are rebuilt before every absolute update.
		updateRelativePositions();

		super.updateAbsolutePositions();
	}

	@Override
	protected void updateTextureCoordinates() {
		int vertex_idx = 0;

		for (int x = -num_subdivisions / 2; x < num_subdivisions / 2; x++) {
			for (int y = -num_subdivisions / 2; y < num_subdivisions / 2; y++) {

				// Bottom left:
				texture_coordinates[vertex_idx*2 + 0] = u + du * (x + num_subdivisions/2f) / (float)num_subdivisions;
				texture_coordinates[vertex_idx*2 + 1] = v + dv * (y + num_subdivisions/2f) / (float)num_subdivisions;

				vertex_idx++;

				// Top left:
				texture_coordinates[vertex_idx*2 + 0] = u + du * (x + num_subdivisions/2f) / (float)num_subdivisions;
				texture_coordinates[vertex_idx*2 + 1] = v + dv * (y + 1 + num_subdivisions/2f) / (float)num_subdivisions;

				vertex_idx++;

				// Top right:
				texture_coordinates[vertex_idx*2 + 0] = u + du * (x + 1 + num_subdivisions/2f) / (float)num_subdivisions;
				texture_coordinates[vertex_idx*2 + 1] = v + dv * (y + 1 + num_subdivisions/2f) / (float)num_subdivisions;

				vertex_idx++;

				// Bottom right:
				texture_coordinates[vertex_idx*2 + 0] = u + du * (x + 1 + num_subdivisions/2f) / (float)num_subdivisions;
				texture_coordinates[vertex_idx*2 + 1] = v + dv * (y + num_subdivisions/2f) / (float)num_subdivisions;

				vertex_idx++;
			}
		}
	}


	/**
	 * Set the distance the grid elements will fly.
	 * @param distance
	 */
	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Set the speed of the explosion.
	 * @param speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Starts the explosion, also randomize the grid elements direction, distance and rotation.
	 */
	public void explode() {
		finished = false;

		exploding = true;
		progress = 0.0f;

		// Every explosion draws new random directions, distances and rotations.
		initAnimation();
	}

	/**
	 * Whether the grid is currently exploding or not.
	 */
	public boolean isExploding() {
		return exploding;
	}

	/**
	 * Resets the grid to its inital position and from which it will be able to explode again.
	 */
	public void reset() {
		finished = false;
		exploding = false;
		progress = 0.0f;

		// The random values are kept; only the quads return to the grid.
		positions_dirty = true;
	}


	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

}
