/*
 * Same trapezoid, but with its bottom edge on the local origin. Since height holds half the given
 * height, a height of 10 spans y from 0 to 10 instead of −5 to 5.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TrapezoidGradientOnBottom extends TrapezoidGradient {

	public TrapezoidGradientOnBottom(Texture texture, float height, float lower_width, float upper_width) {
		super(texture, height, lower_width, upper_width);
	}
	
	public TrapezoidGradientOnBottom(TextureRegion texture_region, float height, float lower_width, float upper_width) {
		super(texture_region, height, lower_width, upper_width);
	}
	
	@Override
	protected float getLowerY() {
		return 0;
	}
	
	@Override
	protected float getUpperY() {
		return 2*height;
	}
	
}
