/*
 * Background filled with a BiLinearGradient on the dummy texture, twice VIEWPORT_SIZE wide and
 * high.
 */
package com.pridavo.background;

import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.BiLinearGradient;

public class BiLinearGradientBackground extends Background {
	public BiLinearGradientBackground() {
		super(new BiLinearGradient(Loader.getDummyTexture(), VIEWPORT_SIZE * 2,
				VIEWPORT_SIZE * 2));
	}
}
