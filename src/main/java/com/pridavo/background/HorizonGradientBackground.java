/*
 * Background drawn with a HorizonGradient twice VIEWPORT_SIZE wide and four times tall, whose four
 * colours are set in one call.
 */
package com.pridavo.background;

import com.badlogic.gdx.graphics.Color;
import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.HorizonGradient;

/**
 * Class to display a simple background with a horizon gradient.
 */
public class HorizonGradientBackground extends Background {
	public HorizonGradientBackground() {
		super(new HorizonGradient(Loader.getDummyTexture(),
				VIEWPORT_SIZE * 2, VIEWPORT_SIZE * 4));
	}

	public void setGradientColors(Color sky_top, Color sky_bottom,
			Color ground_top, Color ground_bottom) {
		// This cast relies on gradient still holding the HorizonGradient passed in by the
		// constructor, since the protected field can be reassigned.
		HorizonGradient horizon = (HorizonGradient) this.gradient;
		horizon.setFourColors(sky_top, sky_bottom, ground_top, ground_bottom);
	}
}
