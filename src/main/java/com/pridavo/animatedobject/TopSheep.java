/*
 * Lays out the sheep's parts, which come from TopQuadruped, by writing offsets, angles and flags
 * into each part's transformation array. Every distance is a fraction of size, so the layout
 * scales with the body. Left and right parts mirror each other by negating the second offset, and
 * for the hooves the angle as well.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** Top view of a sheep. */
public class TopSheep extends TopQuadruped {

	/**
	 * @param texture_atlas
	 *            texture atlas with textures for this object.
	 */

	public TopSheep(TextureAtlas texture_atlas, float size) {
		super(texture_atlas, size, "sheep");

		// With size 100, the front hooves sit at 40 along the first axis and about ±32.3 along the
		// second, and the back hooves sit at -25, each turned ±5.
		hoof1.transformation[0] = size / 2.5f;
		hoof1.transformation[1] = size / 3.1f;
		hoof1.transformation[2] = 5;
		hoof1.color_fixed = true;
		hoof2.transformation[0] = size / 2.5f;
		hoof2.transformation[1] = -size / 3.1f;
		hoof2.transformation[2] = -5;
		hoof2.color_fixed = true;
		hoof3.transformation[0] = -size / 4f;
		hoof3.transformation[1] = size / 3.1f;
		hoof3.transformation[2] = 5;
		hoof3.color_fixed = true;
		hoof4.transformation[0] = -size / 4f;
		hoof4.transformation[1] = -size / 3.1f;
		hoof4.transformation[2] = -5;
		hoof4.color_fixed = true;

		tongue.transformation[0] = size / 1.45f;
		tongue.color_fixed = true;

		nose.transformation[0] = size / 1.85f;
		nose.color_fixed = true;

		body.transformation[4] = 0.85f;

		// The pivot is half a height in from the tail's far end and centred across it, so the tail
		// turns about that point rather than about its middle.
		tail.setOrigin(tail.getWidth() - tail.getHeight() / 2,
				tail.getHeight() / 2);
		tail.transformation[0] = -size / 2.5f;

		eyel1.transformation[0] = size / 2.25f;
		eyel1.transformation[1] = size / 6.5f;
		eyel1.color_fixed = true;

		// The chained assignment saves the starting offset in the orig fields as it sets it, so
		// the two values match.
		eyel2_orig_x_transformation = eyel2.transformation[0] = size / 2.1f;
		eyel2_orig_y_transformation = eyel2.transformation[1] = size / 6.5f;
		eyel2.color_fixed = true;

		eyer1.transformation[0] = size / 2.25f;
		eyer1.transformation[1] = -size / 6.5f;
		eyer1.color_fixed = true;

		eyer2_orig_x_transformation = eyer2.transformation[0] = size / 2.1f;
		eyer2_orig_y_transformation = eyer2.transformation[1] = -size / 6.5f;
		eyer2.color_fixed = true;

		eyebrow1.transformation[0] = size / 3.0f;
		eyebrow1.transformation[1] = size / 5.75f;
		eyebrow1.color_fixed = true;

		eyebrow2.transformation[0] = size / 3.0f;
		eyebrow2.transformation[1] = -size / 5.75f;
		eyebrow2.transformation[4] = -1;
		eyebrow2.color_fixed = true;

		// This ear pivots half a width up from its lower edge, and the other pivots half a width
		// down from its upper edge, so the pair mirror across the body.
		ear1.setOrigin(ear1.getWidth() / 2f, ear1.getWidth() / 2);
		ear1.transformation[0] = size / 3.0f;
		ear1.transformation[1] = size / 3.5f;
		ear1.transformation[2] = -5;

		ear2.setOrigin(ear2.getWidth() / 2f, ear2.getHeight() - ear2.getWidth()
				/ 2f);
		ear2.transformation[0] = size / 3.0f;
		ear2.transformation[1] = -size / 3.5f;
		ear2.transformation[2] = 5;

		hair.transformation[0] = size / 4.0f;
		hair.setOrigin(hair.getWidth() * 0.85f, hair.getHeight() / 2);
		hair.color_fixed = true;
	}
}
