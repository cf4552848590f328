/*
 * Builds a top-down mouse: the quadruped base is constructed with the "mouse" name, then each body
 * part's X and Y offsets are set as fractions of size. Parts on the left and right share
 * magnitudes and differ only in the sign of Y. Every part except the two ears is flagged
 * color_fixed.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TopMouse extends TopQuadruped {

	public TopMouse(TextureAtlas texture_atlas, float size) {
		super(texture_atlas, size, "mouse");
		
		// For size 100 this gives X ≈ 28.6 and Y ≈ 26.7; the other hoofs flip one or both signs,
		// putting one hoof at each corner.
		hoof1.transformation[X_POS] = size /3.5f;
		hoof1.transformation[Y_POS] = size /3.75f;
		hoof1.color_fixed = true;
		
		hoof2.transformation[X_POS] = size /3.5f;
		hoof2.transformation[Y_POS] = -size /3.75f;
		hoof2.color_fixed = true;
		
		hoof3.transformation[X_POS] = -size /3.5f;
		hoof3.transformation[Y_POS] = size /3.75f;
		hoof3.color_fixed = true;
		
		hoof4.transformation[X_POS] = -size /3.5f;
		hoof4.transformation[Y_POS] = -size /3.75f;
		hoof4.color_fixed = true;
		
		tongue.transformation[X_POS] = size /1.45f;
		tongue.color_fixed = true;
		
		nose.transformation[X_POS] = size /1.9f;
		nose.color_fixed = true;
		
		// The origin sits half the tail's height in from its right end, centred vertically.
		tail.setOrigin(tail.getWidth() - tail.getHeight()/2, tail.getHeight()/2);
		tail.transformation[X_POS] = -size /2.5f;
		tail.color_fixed = true;
		
		eyel1.transformation[X_POS] = size /3.5f;
		eyel1.transformation[Y_POS] = size /8f;
		eyel1.color_fixed = true;
		
		// The chained assignment also stores the starting offset in the inherited orig fields.
		eyel2.transformation[X_POS] =  eyel2_orig_x_transformation = size /3.4f;
		eyel2.transformation[Y_POS] = eyel2_orig_y_transformation = size /8f;
		eyel2.color_fixed = true;
		
		eyer1.transformation[X_POS] = size /3.5f;
		eyer1.transformation[Y_POS] = -size /8f;
		eyer1.color_fixed = true;
		
		eyer2.transformation[X_POS] = eyer2_orig_x_transformation = size /3.4f;
		eyer2.transformation[Y_POS] = eyer2_orig_y_transformation = -size /8f;
		eyer2.color_fixed = true;
		
		eyebrow1.transformation[X_POS] = size /5.5f;
		eyebrow1.transformation[Y_POS] = size /7.75f;
		eyebrow1.color_fixed = true;

		eyebrow2.transformation[X_POS] = size /5.5f;
		eyebrow2.transformation[Y_POS] = -size /7.75f;
		// mirrors the second eyebrow
		eyebrow2.transformation[4] = -1;
		eyebrow2.color_fixed = true;
		
		// The ear origins sit at opposite ends (w/2 from the top versus from the bottom), matching
		// their opposite Y offsets and their opposite values at index 2.
		ear1.setOrigin(ear1.getWidth()/2, ear1.getWidth()/2);
		ear1.transformation[X_POS] = size /10;
		ear1.transformation[Y_POS] = size /6;
		ear1.transformation[2] = 10;
		
		ear2.setOrigin(ear2.getWidth()/2, ear2.getHeight() - ear2.getWidth()/2);
		ear2.transformation[X_POS] = size /10;
		ear2.transformation[Y_POS] = -size /6;
		ear2.transformation[2] = -10;
		
		hair.transformation[X_POS] = size /9f;
		// The hair's origin is at 85% of its width, centred vertically.
		hair.setOrigin(hair.getWidth() * 0.85f, hair.getHeight()/2);
		hair.color_fixed = true;
	}
}
