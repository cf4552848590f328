package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.NumberUtils;

/**
 * Base class for all different types of gradients.
 */
public abstract class GradientBase extends MeshSprite {


	/**
	 * This is the second gradient colour; the first is the inherited r, g, b, a.
	 */
	protected float r2;
	protected float g2;
	protected float b2;
	protected float a2;

	protected float width;
	protected float height;

	/**
	 * Holds the vertex colours while a faded draw scales their alphas.
	 */
	private final float[] orig_colors;



	protected GradientBase(int num_vertices, float width, float height) {
		super(num_vertices);
		orig_colors = new float[num_vertices];

		setSize(width, height);
	}




	@Override
	public void draw(SpriteBatch sprite_batch, float alpha) {
		// Every vertex alpha is scaled only for this draw and then restored, so repeated draws don't
		// compound and colours set per vertex (such as a horizon's four) are kept.
		for (int i = 0; i < num_vertices; i++) {
			orig_colors[i] = vertices[2 + i * VERTEX_SIZE];
			int bits = NumberUtils.floatToIntColor(orig_colors[i]);
			vertices[2 + i * VERTEX_SIZE] = NumberUtils.intToFloatColor((int)((bits >>> 24) * alpha) << 24 | (bits & 0xffffff));
		}
		draw(sprite_batch);
		for (int i = 0; i < num_vertices; i++) {
			vertices[2 + i * VERTEX_SIZE] = orig_colors[i];
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		// The gradient fades from the colour at alpha a to the same colour fully transparent.
		setTwoColors(r, g, b, a, r, g, b, 0);
	}

	public void setAlpha(float a1, float a2) {
		setTwoColors(r, g, b, a1, r2, g2, b2, a2);
	}

	public void setTwoColors(Color color1, Color color2) {
		setTwoColors(color1.r, color1.g, color1.b, color1.a, color2.r, color2.g, color2.b, color2.a);
	}

	public void setTwoColors(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
		this.r = r1;
		this.g = g1;
		this.b = b1;
		this.a = a1;
		this.r2 = r2;
		this.g2 = g2;
		this.b2 = b2;
		this.a2 = a2;
	}

	/**
	 * Sets the size of the gradient.
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;

		// Subclasses rebuild positions from width and height, so both flags are raised.
		texture_coordinates_dirty = true;
		positions_dirty = true;
	}



	/**
	 * Fills relative_positions from width and height; this runs before every absolute update.
	 */
	protected abstract void updateRelativePositions();

	@Override
	protected void updateAbsolutePositions() {
		updateRelativePositions();

		super.updateAbsolutePositions();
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
