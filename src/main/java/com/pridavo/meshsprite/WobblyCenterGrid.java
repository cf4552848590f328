/*
 * WobblyGrid variant whose per-point animation weight is 1 minus the point's distance from the
 * grid centre, normalised by half the subdivisions. Both constructors also reset the wobble
 * rotation to 0.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WobblyCenterGrid extends WobblyGrid {
	
	public WobblyCenterGrid(Texture texture, float size, int num_subdivisions) {
		super(texture, size, num_subdivisions);
		setWobbleRotation(0f);
	}
	
	public WobblyCenterGrid(TextureRegion texture_region, float size, int num_subdivisions) {
		super(texture_region, size, num_subdivisions);
		setWobbleRotation(0f);
	}
	
	@Override
	protected void initAnimation() {
		super.initAnimation();
		int point_idx = 0;
		int num_subdivisions_half = num_subdivisions/2;
		for (int x=-num_subdivisions_half ; x<=num_subdivisions_half ; ++x)
			for (int y=-num_subdivisions_half ; y<=num_subdivisions_half ; ++y) {
				float sx = (float)x / num_subdivisions_half;
				float sy = (float)y / num_subdivisions_half;
				// With 4 subdivisions: the centre gets 1, (1,0) gets 0.5, edge midpoints get 0,
				// and corners get 1−√2 ≈ −0.41.
				float s = 1f - (float)Math.sqrt(sx*sx + sy*sy);
				animation_scale[point_idx  ] = s;
				animation_scale[point_idx+1] = s;
				point_idx += 2;
			}
	}
	
}
