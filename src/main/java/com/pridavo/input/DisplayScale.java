/*
 * init measures the screen's physical diagonal in inches and divides it by 4, so a 6-inch screen
 * gives 1.5; touch_scale is its inverse, about 0.667 here, except on desktop where it stays 1;
 * both fields hold 1 until init runs.
 */
package com.pridavo.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class DisplayScale {
	private static final float DEFAULT_DISPLAY_DIAGONAL = 4f;

	public static float diagonal_scale = 1f;
	public static float touch_scale = 1f;
	
	public static void init() {
		float width = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
		float height = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
		float diagonal = (float) Math.sqrt(width * width + height * height);
		diagonal_scale = diagonal / DEFAULT_DISPLAY_DIAGONAL;

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) touch_scale = 1f;
		else touch_scale = 1f / diagonal_scale;
	}
}
