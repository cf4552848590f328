package com.pridavo.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.pridavo.input.DisplayScale;

/**
 * Global game class that manages game loops, rendering, repeat rates and audio
 * This is a base class; see GameControl2d and GameControl3d
 */
public abstract class GameControl implements ApplicationListener {

	// Language code
	protected String language_code;
	
	// Common game step
	protected static final float GAME_STEP_DELTA = 1.0f / 60.0f;
	/**
	 * Two game steps; the accumulator is limited to this value in updateGame().
	 */
	protected static final float SLOWDOWN_START_DELTA = 2.0f / 60.0f;
	/**
	 * Milliseconds of creation work done per frame while the splash screen is shown.
	 */
	private static final long SPLASH_SCREEN_FRAME_DURATION = 15;
	protected float game_step_accumulator;
	protected long num_frames;
	protected boolean min_one_game_update_per_frame = true;

	// Common aspect ratios
	protected float min_aspect_ratio = 1.0f / 10.0f;
	protected float max_aspect_ratio = 10.0f;

	// Common rendering controls
	protected SplashScreen splash_screen;
	protected boolean splash_finished;
	protected boolean fully_created;
	
	// Common game stuff
	protected AssetRepository repository;

	public GameControl(String language_code) {
		super();
		this.language_code = language_code;
	}

	@Override
	public void create() {

		// Initialize values
		DisplayScale.init();
		
		// Load repository
		this.repository = this.onRepositoryCreate();
		
		// Show splash screen, if there is one
		this.splash_screen = this.onSplashCreate();
		if (this.splash_screen != null) {
			// Here the raw aspect ratio is used, without the min/max clamp applied in resize().
			this.splash_screen.resizeViewport((float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight());
			this.splash_finished = false;
		}
		else {
			this.splash_finished = true;
			// Without a splash screen, onGameCreate() is called just once, and the game is
			// finalized straight away.
			this.onGameCreate();
			this.finalizeCreate();
		}
	}
	
	/**
	 * Routine to initialize the repository that is used by the game.
	 * The method is called before the onSplashCreate() and onGameCreate() methods are called.
	 * @return The newly created repository, or null if no repository is used
	 */
	protected AssetRepository onRepositoryCreate() {
		
		// No repository by default
		return null;
	}
	
	/**
	 * Routine to initialize the splash screen that is shown during game load.
	 * The method is called after the onRepositoryCreate() method and before the onGameCreate() method is called.
	 * @return The newly created splash screen, or null if no splash screen is shown
	 */
	protected SplashScreen onSplashCreate() {
		
		// No splash screen by default
		return null;
	}
	
	/**
	 * Routine that is called when the game is created.
	 * The game can be created step by step, so any of the modules like game logic, particle emitters, Box2D bodies, meshes etc. can be created here.
	 * While a splash screen is shown, the routine is called once per splash screen step until the splash screen is finished.
	 */
	protected abstract void onGameCreate();
	
	protected void finalizeCreate() {
		
		// The game is now fully created
		this.fully_created = true;
		
		// Initially resize the application
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// Basic memory cleanup here to free all temporary objects
		System.gc();
	}
	
	public boolean isFullyCreated() {
		return this.fully_created;
	}

	@Override
	public void dispose() {
		
		// Dispose splash screen
		if (this.splash_screen != null) {
			this.splash_screen.dispose();
		}
		
		// Dispose repository
		if (this.repository != null) {
			this.repository.dispose();
		}
	}
	
	/**
	 * Routine that is called when the game is disposed.
	 * This is the time when the game can free its resources.
	 */
	protected abstract void onGameDispose();

	@Override
	public void resize(int width, int height) {
		float aspect_ratio = (float)width / (float)height;
		aspect_ratio = Math.max(this.min_aspect_ratio, Math.min(this.max_aspect_ratio, aspect_ratio));
		// splash_finished is false only when a splash screen exists, so splash_screen is not null
		// here.
		if (!this.splash_finished) {
			this.splash_screen.resizeViewport(aspect_ratio);
		}
		else if (this.fully_created) {
			this.onGameResize(width, height, aspect_ratio);
		}
	}
	
	/**
	 * Routine that is called when the game needs to be resized, or at the start of the game
	 * The game should then resize the camera, change the scale factor and register new areas for input.
	 * @param width The total width of the game's on-screen window
	 * @param height The total height of the game's on-screen window
	 * @param aspect_ratio The aspect ratio of the game's on-screen window; this value is constrained to min_aspect_ratio and max_aspect_ratio
	 */
	protected abstract void onGameResize(int width, int height, float aspect_ratio);

	@Override
	public void pause() {
		
		// Reinitialize the viewport
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// Notify the game, if it is fully created
		if (this.fully_created) {
			this.onGamePause();
		}
	}
	
	/**
	 * Routine that is called when the game is paused.
	 * It is only called if the game is fully created.
	 */
	protected abstract void onGamePause();

	@Override
	public void resume() {
		
		// Reinitialize the viewport
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		// Notify the game, if it is fully created
		if (this.fully_created) {
			this.onGameResume();
		}
		
		// Free some memory that is not used any more
		System.gc();
	}
	
	/**
	 * Routine that is called when the game is resumed.
	 * It is only called if the game is fully created.
	 */
	protected abstract void onGameResume();

	@Override
	public void render() {

		// Increment frame counter
		this.num_frames++;

		// Get delta time to not cause problems when the app is started
		float delta = this.getDeltaTime();

		// Check if the splash screen is rendered, or if the game should be rendered
		if (!splash_finished) {

			// Create the game step by step until the splash screen is finished, or until at least frame duration is over
			// This way the splash screen will be visible, but the game is created as soon as possible
			long start_time = System.currentTimeMillis();
			// At least one step runs each frame; more steps run while the frame time is under
			// SPLASH_SCREEN_FRAME_DURATION and the splash screen is not finished.
			do {
				this.onGameCreate();
				splash_screen.nextStep();
			} while ((System.currentTimeMillis() - start_time < SPLASH_SCREEN_FRAME_DURATION) && !splash_screen.isFinished());
			
			// Render it
			this.onSplashRender(delta);

			// Check if the splash screen is displayed completely
			if (splash_screen.isFinished()) {

				// Indicate that it is finished
				splash_finished = true;
				
				// Finalize creation
				this.finalizeCreate();
			}
		}
		else {
			
			// Reset all sounds that were played already
			if (this.repository != null) {
				this.repository.resetPlayedSounds();
			}

			// Render the game
			this.onGameRender(delta);
		}
	}

	/**
	 * Routine that is called to render the splash screen.
	 * @param delta The time passed since the last frame
	 */
	protected abstract void onSplashRender(float delta);

	/**
	 * Routine that is called to render the fully-created game.
	 * @param delta The time passed since the last frame
	 */
	protected abstract void onGameRender(float delta);
	
	/**
	 * Updates the game by performing as many fixed game steps as fit into the accumulated time.
	 * @param delta The time delta to calculate how much time has passed
	 * @return The time delta that determines how much game time has been advanced by this call
	 */
	protected float updateGame(float delta) {

		// Accumulate the delta time, limited to the slowdown threshold
		float game_delta = 0;
		this.game_step_accumulator = Math.min(this.game_step_accumulator + delta, SLOWDOWN_START_DELTA);
		
		int fps = Gdx.graphics.getFramesPerSecond();

		// Enforce at least one game step per frame if requested
		if (this.min_one_game_update_per_frame) {
			// Raising the accumulator to one step guarantees updateGameStep() runs at least once
			// per frame, even when delta is very small.
			this.game_step_accumulator = Math.max(GAME_STEP_DELTA, this.game_step_accumulator);
		}
		
		// Perform game steps while the accumulated time is at least one game step
		while (this.game_step_accumulator >= GAME_STEP_DELTA) {
			
			// Perform the step
			this.updateGameStep();
			
			// Reduce the delta value and add it to the returned value, to detect how much we moved ahead
			this.game_step_accumulator -= GAME_STEP_DELTA;
			game_delta += GAME_STEP_DELTA;
		}
		
		// At a frame rate of about 60 fps, drop the remaining time to keep one step per frame
		if ((fps > 50) && (fps < 70) && this.min_one_game_update_per_frame) {
			this.game_step_accumulator = 0.0f;
		}
		
		// Return the time the game has moved forward
		return game_delta;
	}
	
	/**
	 * Client-specific routine that is called to perform a game step so that all gameplay objects created by this instance will be updated.
	 * If the routine is called more than once, objects like the label will be updated one step further.
	 */
	protected abstract void updateGameStep();

	/**
	 * Gets the time since the last rendered frame for gameplay purposes.
	 * @return The time since the last render() call in seconds
	 */
	protected float getDeltaTime() {

		// Limit the delta time during the first frames
		if (this.num_frames < 20) {
			// The raw delta is capped at one step during the first 20 frames, so a long start-up
			// frame does not produce a large jump.
			return Math.min(GAME_STEP_DELTA, Gdx.graphics.getRawDeltaTime());
		}
		// After that, the smoothed delta time from libGDX
		else {
			return Gdx.graphics.getDeltaTime();
		}
	}
	
	/**
	 * Restarts the frame counter, e.g. in order to re-start a level.
	 */
	protected void restartFrameCounter() {
		// Resetting num_frames also brings back the capped start-up deltas of getDeltaTime().
		this.num_frames = 0;
		this.game_step_accumulator = 0.0f;
	}
	
	/**
	 * Sets a mute flag that indicates if the audio should be muted.
	 * @param muted True if the audio should be muted, false else
	 */
	public void setMuted(boolean muted) {
		if (this.repository != null) {
			this.repository.setMuted(muted);
		}
	}
	
	/**
	 * Returns a mute flag that indicates if the audio is muted.
	 * @return True if the audio is muted, false else
	 */
	public boolean isMuted() {
		if (this.repository != null) {
			return this.repository.isMuted();
		}
		else {
			return false;
		}
	}
}
