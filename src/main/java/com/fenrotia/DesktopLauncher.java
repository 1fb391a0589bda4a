package com.fenrotia;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window. Run it with assets/ as the working directory.
 */
public class DesktopLauncher {

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Inversion puzzle");
        config.setWindowedMode(Main.WIDTH, Main.HEIGHT);
        new Lwjgl3Application(new Main(new DesktopActionResolver(3)), config);
    }
}
