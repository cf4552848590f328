/*
 * WobblyGrid variant whose per-point animation weights fall linearly along y, from 1 on the first
 * row to 0 on the last, filled x-major. Both constructors also reset the wobble rotation to 0.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WobblyBottomGrid extends WobblyGrid {
	
	public WobblyBottomGrid(Texture texture, float size, int num_subdivisions) {
		super(texture, size, num_subdivisions);
		setWobbleRotation(0f);
	}
	
	public WobblyBottomGrid(TextureRegion texture_region, float size, int num_subdivisions) {
		super(texture_region, size, num_subdivisions);
		setWobbleRotation(0f);
	}
	
	@Override
	protected void initAnimation() {
		super.initAnimation();
		int point_idx = 0;
		int num_subdivisions_half = num_subdivisions/2;
		for (int x=-num_subdivisions_half ; x<=num_subdivisions_half ; ++x)
			for (int y=0 ; y<=num_subdivisions ; ++y) {
				// With 4 subdivisions, rows 0, 2 and 4 get weights 1, 0.5 and 0. The same weight
				// goes into both entries of each point.
				float s = 1f - (float)y / (float)num_subdivisions;
				animation_scale[point_idx  ] = s;
				animation_scale[point_idx+1] = s;
				point_idx += 2;
			}
	}
	
}
