/*
 * Background filled with a LinearGradient on the dummy texture, a square twice VIEWPORT_SIZE on
 * each side.
 */
package com.pridavo.background;

import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.LinearGradient;

public class LinearGradientBackground extends Background {
	public LinearGradientBackground() {
		super(new LinearGradient(Loader.getDummyTexture(), VIEWPORT_SIZE * 2, VIEWPORT_SIZE * 2));
	}
}
