/*
 * Builds a chart item from a gradient background rectangle, a curve mesh with one segment per bar
 * width, and two thin black axis bars along the bottom and left edges. The foreground colour goes
 * only to the curve and the background colour only to the gradient, so the axes stay black.
 * setValues passes the data straight to the curve.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.meshsprite.Curve;
import com.pridavo.meshsprite.LinearGradient;

public class Graph extends Group {
	private static final float BORDER_SIZE = 0.2f;
	
	private Curve curve;
	private MeshSpriteItem gradient_item;
	private MeshSpriteItem curve_item;
	private Image axis_x, axis_y;
	
	public Graph(TextureAtlas texture_atlas, float width, float height, float bar_width) {
		super(Math.min(width, height));
		
		TextureAtlas.AtlasRegion texture_region_curve = texture_atlas.findRegion("curve_bar");
		TextureAtlas.AtlasRegion texture_region_gradient = texture_atlas.findRegion("curve_gradient");
		
		gradient_item = addItem(new MeshSpriteItem(new LinearGradient(texture_region_gradient, width, height)));

		// For example, width 20 with bar_width 0.5 gives 40 segments; the count is rounded to the
		// nearest integer.
		int num_segments = MathUtils.round(width / bar_width);
		curve = new Curve(texture_region_curve, num_segments, width, height);

		curve_item = addItem(new MeshSpriteItem(curve));
		// For height 10 the bar's centre sits at -4.9, so the 0.2-thick bar spans -5 to -4.8 along
		// the bottom edge; shifting it left by 0.1 and widening it by 0.2 makes it also cover the
		// corner under the y axis.
		axis_x = addItem(new Image(texture_region_gradient, 1f), -BORDER_SIZE / 2f, -(height - BORDER_SIZE) / 2f);
		axis_x.setSize(width + BORDER_SIZE, BORDER_SIZE);
		axis_x.setForegroundColor(0f, 0f, 0f, 1f);

		// Centred at -(width + 0.2) / 2, the bar spans from 0.2 outside the left edge up to the
		// edge itself.
		axis_y = addItem(new Image(texture_region_gradient, 1f), -(width + BORDER_SIZE) / 2f, 0f);
		axis_y.setSize(BORDER_SIZE, height);
		axis_y.setForegroundColor(0f, 0f, 0f, 1f);
		
		setForegroundColor(1f, 1f, 0.8f, 1f);
		setBackgroundColor(0.35f, 0.35f, 0.35f, 0.85f);
	}
	
	@Override
	public void setForegroundColor(float r, float g, float b, float a) {
		curve_item.setForegroundColor(r, g, b, a);
	}
	
	@Override
	public void setBackgroundColor(float r, float g, float b, float a) {
		gradient_item.setForegroundColor(r, g, b, a);
	}
	
	public void setValues(FloatArray values) {
		curve.setValues(values);
	}
}
