/*
 * Sets up a 1280 by 720 desktop window titled "Hydra Confusion" and starts the Ld33 game in it
 * through the LWJGL3 backend.
 */
package at.pelvevan.ld33.desktop;

import at.pelvevan.ld33.Ld33;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Hydra Confusion");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new Ld33(), config);
    }
}
