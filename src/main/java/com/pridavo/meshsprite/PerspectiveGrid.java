/*
 * Draws a texture on a square grid of quads centred at the origin and imitates a 3D tilt by
 * scaling each vertex's distance from the centre, more on one side and less on the other,
 * according to two clamped rotation values. setSize derives the grid's width, height and cell size
 * and rebuilds the positions, and both texture setters call it, so the grid refits whenever the
 * texture changes. setRotation rebuilds the positions and recomputes a brightness factor that both
 * draw methods multiply into the colour for the length of one draw. getPerspectiveOffset and
 * getPerspectiveScale apply the same scaling to arbitrary offsets, so other things can be placed
 * on the tilted surface.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class PerspectiveGrid extends MeshSprite {
	
	/**
	 * Limit for both rotation values; at this value the perspective factor at the grid's edges
	 * reaches 1.6 on one side and 0.4 on the other.
	 */
	public static final float MAX_ROTATION = 80f;

	// ---------------------------------------------------------------------
	
	private float size;
	/**
	 * Fitted size computed by setSize; half of it is also the span that normalizes offsets in the
	 * ByOffset helpers.
	 */
	private float width;
	private float height;
	/**
	 * Size of one cell: width and height divided by num_subdivisions.
	 */
	private float dx;
	private float dy;
	/**
	 * Cells per side; the loops run from -n/2 to n/2 and so expect an even count.
	 */
	private int num_subdivisions;
	private float rotation_x;
	private float rotation_z;
	
	private Vector2 light_direction = new Vector2(1, 1).nor();
	/**
	 * Colour multiplier set by setRotation; it stays 1 until the first rotation.
	 */
	private float lighting = 1;
	
	// ---------------------------------------------------------------------
	
	private PerspectiveGrid(float size, int num_subdivisions) {
		super(num_subdivisions*num_subdivisions*4);
		// An odd count is only logged; construction continues with the integer half of it.
		if (num_subdivisions % 2 != 0) {
			Gdx.app.error("PerspectiveGrid", "num_subdivisions has to be an even number");
		}
		this.num_subdivisions = num_subdivisions;
		this.size = size;
	}
	
	// ---------------------------------------------------------------------
	
	public PerspectiveGrid(Texture texture, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTexture(texture);
	}
	
	public PerspectiveGrid(TextureRegion texture_region, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTextureRegion(texture_region);
	}

	// -------------------------------------------------------------------------

	@Override
	public void draw(SpriteBatch sprite_batch) {
		float orig_r = r, orig_g = g, orig_b = b;
		// The colour is darkened only while drawing and restored afterwards, so repeated draws do
		// not compound the lighting.
		setColor(r*lighting, g*lighting, b*lighting, a);
		super.draw(sprite_batch);
		setColor(orig_r, orig_g, orig_b, a);
	}

	// -------------------------------------------------------------------------

	@Override
	public void draw(SpriteBatch sprite_batch, float alpha) {
		float orig_r = r, orig_g = g, orig_b = b, orig_a = a;
		// Same as draw but also scales alpha, and restores the original alpha as well.
		setColor(r*lighting, g*lighting, b*lighting, a*alpha);
		super.draw(sprite_batch);
		setColor(orig_r, orig_g, orig_b, orig_a);
	}

	// -------------------------------------------------------------------------
	
	@Override
	public void setTexture(Texture texture) {
		super.setTexture(texture);
		// Refits to the new texture while keeping the requested size.
		setSize(size);
	}
	
	@Override
	public void setTextureRegion(TextureRegion texture_region) {
		super.setTextureRegion(texture_region);
		setSize(size);
	}
	
	// -------------------------------------------------------------------------
	
	public void setSize(float size) {
		this.size = size;
		Vector2 fitted_size = getFittedSize(size);
		width = fitted_size.x;
		height = fitted_size.y;
		// With width 100 and 4 subdivisions, each cell is 25 wide.
		dx = width / num_subdivisions;
		dy = height / num_subdivisions;
		updateRelativePositions();
		positions_dirty = true;
	}
	
	// -------------------------------------------------------------------------
	
	@Override
	protected void updateTextureCoordinates() {
		int vertex_idx = 0;
		for (int x=-num_subdivisions/2; x<num_subdivisions/2; x++) {
			for (int y=-num_subdivisions/2; y<num_subdivisions/2; y++) {
				// Cell (x, y) maps to the texture slice starting at (x+n/2)/n; with n = 4 the cell
				// at x = -2 starts at u and the next one at u+0.25*du. The four vertices follow
				// the order used by updateRelativePositions: (x,y), (x,y+1), (x+1,y+1), (x+1,y).
				texture_coordinates[vertex_idx*2+0] = u + du * (x+num_subdivisions/2f) / num_subdivisions;
				texture_coordinates[vertex_idx*2+1] = v + dv * (y+num_subdivisions/2f) / num_subdivisions;
				vertex_idx++;
				
				texture_coordinates[vertex_idx*2+0] = u + du * (x+num_subdivisions/2f) / num_subdivisions;
				texture_coordinates[vertex_idx*2+1] = v + dv * (y+1+num_subdivisions/2f) / num_subdivisions;
				vertex_idx++;
				
				texture_coordinates[vertex_idx*2+0] = u + du * (x+1+num_subdivisions/2f) / num_subdivisions;
				texture_coordinates[vertex_idx*2+1] = v + dv * (y+1+num_subdivisions/2f) / num_subdivisions;
				vertex_idx++;
				
				texture_coordinates[vertex_idx*2+0] = u + du * (x+1+num_subdivisions/2f) / num_subdivisions;
				texture_coordinates[vertex_idx*2+1] = v + dv * (y+num_subdivisions/2f) / num_subdivisions;
				vertex_idx++;
			}
		}
	}
	
	private void updateRelativePositions() {
		int vertex_idx = 0;
		for (int x=-num_subdivisions/2; x<num_subdivisions/2; x++) {
			for (int y=-num_subdivisions/2; y<num_subdivisions/2; y++) {
				updateRelativePosition(vertex_idx++, x, y);
				updateRelativePosition(vertex_idx++, x, y+1);
				updateRelativePosition(vertex_idx++, x+1, y+1);
				updateRelativePosition(vertex_idx++, x+1, y);
			}
		}
	}
	
	// ---------------------------------------------------------------------
	
	private void updateRelativePosition(int vertex_idx, int x, int y) {
		// The vertex position in cells is scaled by the product of both axis factors, so the
		// corners move the most.
		float perspective_scale = getPerspectiveXScaleByDivision(x) * getPerspectiveYScaleByDivision(y);

		relative_positions[vertex_idx*2+0] = x * dx * perspective_scale;
		relative_positions[vertex_idx*2+1] = y * dy * perspective_scale;
	}
	
	private float getPerspectiveXScaleByDivision(int x) {
		// Maps the division index to the range -1 to 1 across the grid; rotation_z tilts along x
		// and rotation_x along y.
		float rx = x / (float)(num_subdivisions/2);
		// With rotation_z at 40, the edge at rx = 1 scales by 1.3 and the edge at rx = -1 by 0.7;
		// zero rotation gives 1 everywhere.
		return 1f + rx * rotation_z / MAX_ROTATION * 0.6f;
	}
	
	private float getPerspectiveYScaleByDivision(int y) {
		float rz = y / (float)(num_subdivisions/2);
		return 1f + rz * rotation_x / MAX_ROTATION * 0.6f;
	}
	
	private float getPerspectiveXScaleByOffset(float x) {
		// Same factor as the by-division version, but for an offset in position units, normalized
		// by half the fitted width; setSize must have set width first.
		float rx = x / (width / 2f);
		return 1f + rx * rotation_z / MAX_ROTATION * 0.6f;
	}
	
	private float getPerspectiveYScaleByOffset(float y) {
		float rz = y / (height / 2f);
		return 1f + rz * rotation_x / MAX_ROTATION * 0.6f;
	}

	// -------------------------------------------------------------------------

	private static Vector2 temp_normal = new Vector2();

	public void setRotation(float x, float z) {
		// Both values are clamped to plus or minus MAX_ROTATION before the positions are rebuilt.
		rotation_x = MathUtils.clamp(x, -MAX_ROTATION, MAX_ROTATION);
		rotation_z = MathUtils.clamp(z, -MAX_ROTATION, MAX_ROTATION);
		updateRelativePositions();

		// Calculate lighting
		temp_normal.set(-x, -z);
		// The normal is built from the arguments as passed, turned by the inherited rotation
		// value, and normalized.
		temp_normal.rotate(rotation);
		temp_normal.nor();
		// Lighting is 0.8 at zero rotation and moves by up to 0.2 with the normal's alignment to
		// the light direction, weighted by the larger clamped rotation over MAX_ROTATION; at 80 it
		// is 1.0 for a fully aligned normal and 0.6 for a fully opposed one.
		lighting = .8f + light_direction.dot(temp_normal) * .2f * Math.max(Math.abs(rotation_x), Math.abs(rotation_z)) / MAX_ROTATION;
		
		positions_dirty = true;
	}
	
	// -------------------------------------------------------------------------

	private static Vector2 temp_offset = new Vector2();

	public Vector2 getPerspectiveOffset(float x, float y) {
		float perspective_scale = getPerspectiveXScaleByOffset(x) * getPerspectiveYScaleByOffset(y);
		// Returns a shared static vector that the next call overwrites, so callers must copy it to
		// keep it.
		temp_offset.x = x * perspective_scale;
		temp_offset.y = y * perspective_scale;
		return temp_offset;
	}
	
	// -------------------------------------------------------------------------
	
	public float getPerspectiveScale(float x, float y) {
		return getPerspectiveXScaleByOffset(x) * getPerspectiveYScaleByOffset(y);
	}
	
	// -------------------------------------------------------------------------
	
	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
	
	// -------------------------------------------------------------------------
	
	public float getRotationX() {
		return rotation_x;
	}
	
	public float getRotationZ() {
		return rotation_z;
	}
	
	// -------------------------------------------------------------------------
	
	public void setLightDirection(float dx, float dy) {
		// Lighting changes only at the next setRotation call.
		light_direction.set(dx, dy).nor();
	}

}
