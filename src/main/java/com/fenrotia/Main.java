/*
 * Bootstraps the game: create loads the shared assets, seeds the "Game" preferences with music on
 * and per-level unlock flags, and pushes the menu onto the state stack. Each frame, render clears
 * the screen and passes the frame delta and the single SpriteBatch to the state manager. The
 * states read the static fields directly, so create must finish before any state is built.
 */
package com.fenrotia;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenrotia.states.GameStateManager;
import com.fenrotia.states.MenuState;
import com.fenrotia.utils.ActionResolver;
import com.fenrotia.utils.AssetManager;

import java.io.IOException;

public class Main extends ApplicationAdapter {

    /**
     * Platform hooks for ads, rating and sharing, called from the menu and play states.
     */
    public static ActionResolver actionResolver;
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    /**
     * Counts completed levels since the last interstitial reset; PlayState advances it and sets it
     * back to 1.
     */
    public static int adCount;
    public static Preferences prefs;
    public static AssetManager assetManager;
    private SpriteBatch batch;
    private GameStateManager gsm;


    Main(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        adCount = 1;
    }

    @Override
    public void create() {
        try{
            assetManager = new AssetManager();
        }
        catch (IOException e){
            e.printStackTrace();
        }

        prefs = Gdx.app.getPreferences("Game");
        if (!prefs.contains("music")) {
            prefs.putBoolean("music", true);
        }

        // A flag is written only when its key is absent, so saved progress survives restarts. On
        // first run level 0 gets true and every later level gets false, which leaves only the
        // first level selectable.
        for(int i = 0; i<assetManager.levels.size(); i++){
            if (!prefs.contains("level"+i+"complete")){
                if(i == 0){
                    prefs.putBoolean("level"+i+"complete", true);
                }
                else{
                    prefs.putBoolean("level"+i+"complete", false);
                }
            }
        }
        prefs.flush();
        batch = new SpriteBatch();
        gsm = new GameStateManager();
        actionResolver.showAds(true);
        Gdx.gl.glClearColor(1, 0, 0, 1);


        gsm.push(new MenuState(gsm));
    }

    @Override
    public void render() {

        // Clearing comes before update and render, so each frame is drawn on a fresh background.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gsm.update(Gdx.graphics.getDeltaTime());
        gsm.render(batch);
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.music.dispose();
    }

}
