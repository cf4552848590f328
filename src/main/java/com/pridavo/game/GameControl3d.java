package com.pridavo.game;

import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.pridavo.graphicscontrol.GraphicsControl3d;

/**
 * The class extends GameControl to provide an integrated 3d GraphicsControl
 */
public abstract class GameControl3d extends GameControl {

	// Common 3d graphics
	protected GraphicsControl3d graphics_control;
	protected DecalBatch decal_batch;
	
	public GameControl3d(String language_code) {
		super(language_code);
	}

	@Override
	public void create() {
		
		// Initialize and set values in a 3d graphics context
		this.graphics_control = GraphicsControl3d.create(this.language_code);
		// This has to be created before super.create(), because the game and splash callbacks run
		// inside it.
		this.decal_batch = this.graphics_control.decal_batch;
		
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
		// The splash screen is not rendered in 3d
	}
}
