/*
 * Runs the game: on create it loads all assets, restores the stored mute flag, and builds the main
 * menu, camera, world map and game. It starts in the MENU state with the menu receiving input;
 * when the menu listener fires, startGame switches to the GAME state and hands input to the game's
 * controls. Each frame updates, clears the screen, applies the camera, draws the map in MENU or
 * the game in GAME, then draws the menu over it.
 */
package at.pelvevan.ld33;

import at.pelvevan.ld33.game.Game;
import at.pelvevan.ld33.game.WorldCamera;
import at.pelvevan.ld33.game.WorldMap;
import at.pelvevan.ld33.menu.MainMenu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.pridavo.game.AssetRepository;
import com.pridavo.game.GameControl2d;

public class Ld33 extends GameControl2d
{
	private static final String PREFERENCE_NAME = "at.pelvevan.ludumdare.ld33";
	private static final String PREFERENCE_MUTE = "muted";

	private Preferences preferences;
	private MainMenu main_menu;
	private WorldMap map;
	private WorldCamera camera;
	private Game game;

	private static enum State {MENU, GAME}
	private State current_state = State.MENU;

	public Ld33() {
		super("en");
	}

	@Override
	protected void onGameCreate()
	{
		// Assets load before anything that is given the repository is created.
		super.repository.loadAll();

		preferences = Gdx.app.getPreferences(PREFERENCE_NAME);
		super.repository.setMuted(preferences.getBoolean(PREFERENCE_MUTE, false));

		// The cast holds because onRepositoryCreate returns a Repository.
		main_menu = new MainMenu(super.sprite_batch, (Repository)super.repository, new MainMenu.MainMenuListener() {
			@Override
			public void onGameStart() {
				startGame();
			}
		});

		Gdx.input.setInputProcessor(main_menu);

		camera = new WorldCamera(700, 700);
		map = new WorldMap(super.repository);
		game = new Game(camera, super.sprite_batch, super.graphics_control.mesh_painter, (Repository)super.repository);
	}

	@Override
	protected AssetRepository onRepositoryCreate() {
		return new Repository();
	}

	@Override
	protected void onGameDispose() {
	}

	@Override
	protected void onGameRender(float delta) {
		updateGame(delta);

		// Clear the backbuffer
		super.graphics_control.initFrame();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		super.graphics_control.initFrame();
		super.graphics_control.applyCamera(camera);
			if(current_state == State.MENU) map.render(super.graphics_control.mesh_painter, super.sprite_batch, delta);
			if(current_state == State.GAME) game.render(delta);
		main_menu.draw();
	}

	private void startGame()
	{
		main_menu.hide();
		game.start();
		// Order matters: game input is set only after the game has started and the state has
		// changed.
		current_state = State.GAME;
		Gdx.input.setInputProcessor(game.getControls());
	}

	@Override
	protected void updateGameStep()
	{
		// A fixed step of GAME_STEP_DELTA seconds is one sixtieth of a second, so menu and camera
		// advance the same amount per step whatever the frame rate.
		main_menu.act(GAME_STEP_DELTA);
		camera.update(GAME_STEP_DELTA);
	}

	@Override
	protected void onGameResize(int width, int height, float aspect_ratio)
	{
		// Passing true re-centres the menu viewport's camera on each resize.
		main_menu.getViewport().update(width, height, true);
		game.onGameResize(width, height, aspect_ratio);
		camera.resizeViewport(aspect_ratio);
	}

	@Override
	protected void onGamePause() {
		// Pausing writes preferences out; on Android this is the only flush of the mute flag,
		// since setMuted skips it there.
		preferences.flush();
	}

	@Override
	protected void onGameResume() {

	}

	@Override
	public void setMuted(boolean muted)
	{
		super.setMuted(muted);

		// Stores the repository's resulting mute state rather than the argument.
		preferences.putBoolean(PREFERENCE_MUTE, super.repository.isMuted());
		if(Gdx.app.getType() != Application.ApplicationType.Android) preferences.flush();
	}
}
