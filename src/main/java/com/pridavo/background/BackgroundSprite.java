package com.pridavo.background;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridavo.gfx.ProportionalCamera;

public class BackgroundSprite extends Sprite {
	private ProportionalCamera background_camera;
	private ProportionalCamera game_camera;
	private float game_camera_translation_scale;
	private float size;
	private float u_offset;
	private float y_offset;
	private float texture_aspect_ratio;

	public BackgroundSprite(ProportionalCamera camera) {
		this.background_camera = camera;
	}

	/**
	 * Overridden setTexture to store the texture aspect ratio.
	 */
	@Override
	public void setTexture(Texture texture) {
		// Width over height, e.g. 512x128 gives 4. A texture of height 0 would make this infinite
		// or NaN.
		this.texture_aspect_ratio = (float) texture.getWidth() / texture.getHeight();
		setRegion(texture);

		// Put origin at the bottom-left corner.
		this.setOrigin(0, 0);
	}

	/**
	 * Setter for the size
	 * @param size Height of the sprite in the background
	 */
	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * Setter for the Y offset
	 * @param y_offset Vertical offset of the sprite
	 */
	public void setYOffset(float y_offset) {
		this.y_offset = y_offset;
	}

	public float getYOffset() {
		return y_offset;
	}

	public void setGameCamera(ProportionalCamera game_camera,
			float translation_scale) {
		this.game_camera = game_camera;
		this.game_camera_translation_scale = translation_scale;
	}

	public void applyCamera() {
		float x = this.background_camera.getX();
		float y = 0;
		float scale = this.background_camera.getZoom();

		if (game_camera != null) {
			x += game_camera.getX() * game_camera_translation_scale;
			y += -game_camera.getY() * game_camera_translation_scale;
		}

		// x is shifted to the camera's left edge. Only the U scroll uses it; the sprite itself is
		// placed at getLeftX.
		x -= this.background_camera.getWidth() / 2;

		setPosition(background_camera.getLeftX(), y + y_offset);

		// Set the sprite size from the camera width and the zoom
		float width = this.background_camera.getWidth() * scale;
		// Height is divided by zoom while width is multiplied, so a zoom of 2 halves the strip's
		// height.
		float height = this.size / scale;
		setSize(width, height);

		// umid is the texture U at the view centre, wrapped with % 1 so the texture repeats as the
		// camera moves. Java's % keeps the sign, so negative x gives a negative umid.
		float umid = ((x * scale + width / 2) / (this.size * scale) / this.texture_aspect_ratio) % 1.f;
		// This is half the U span the sprite covers: its width/height ratio measured in texture
		// widths. A ratio of 8 with aspect 4 gives du = 1, so the texture repeats twice.
		float du = ((width / height) / this.texture_aspect_ratio) / 2.f;
		setU(umid - du + u_offset);
		setU2(umid + du + u_offset);
	}

	public void scrollByX(float delta) {
		// The offset is added to U with no wrap, so it can grow without bound.
		this.u_offset += delta;
	}
}
