package com.pridavo.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * The class extends GameControl to provide an integrated 2d GraphicsControl
 */
public abstract class GameControl2d extends GameControl {

	// Common 2d graphics
	protected GraphicsControl2d graphics_control;
	protected SpriteBatch sprite_batch;
	
	public GameControl2d(String language_code) {
		super(language_code);
	}

	@Override
	public void create() {
		
		// Initialize and set values in a 2d graphics context
		this.graphics_control = GraphicsControl2d.create(this.language_code);
		// The graphics context has to exist before super.create(), because the repository, splash
		// screen and game may use it.
		this.sprite_batch = this.graphics_control.sprite_batch;
		
		// Now finally init the game and the splash screen
		super.create();
	}
	
	@Override
	public void dispose() {

		// Destroy all game objects
		this.onGameDispose();

		// Destroy the graphics context
		this.graphics_control.dispose();
		
		// Dispose splash screen and repository
		super.dispose();
	}

	@Override
	protected void onSplashRender(float delta) {
		
		// Prepare the 2d frame
		this.graphics_control.initFrame();
		// The splash screen supplies its own camera, which resizeViewport() keeps matched to the
		// aspect ratio.
		this.graphics_control.applyCamera(this.splash_screen.getCamera());
	
		// Render it
		this.splash_screen.render(this.sprite_batch, delta);
	}
}
