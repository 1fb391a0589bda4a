/*
 * Shows the main menu: five buttons on a 480x800 camera, with playback kept in line with the saved
 * "music" preference. On each new touch it maps the point into camera space and acts on the first
 * button hit. Select-level pushes the level picker, rate and share call the platform resolver, and
 * exit quits the application.
 */
package com.fenrotia.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenrotia.Main;
import com.fenrotia.utils.Button;

public class MenuState extends State {

    private Texture background;
    private Button selectLevelButton, musicButton, rateButton,shareButton, exitButton;

    public MenuState(GameStateManager gsm) {
        super(gsm);
        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);
        background = Main.assetManager.menuBackground;
        // Playback follows the stored preference each time the menu is built, so coming back to
        // the menu does not restart a track that is already playing. The music button's texture
        // shows the same state.
        if(Main.prefs.getBoolean("music")){

            if(!Main.assetManager.music.isPlaying()){
                Main.assetManager.music.setLooping(true);
                Main.assetManager.music.play();
            }
            musicButton = new Button(128, 380, Main.assetManager.musicButtonTexture);
        }
        else{

            if(Main.assetManager.music.isPlaying()){
                Main.assetManager.music.pause();
            }
            musicButton = new Button(128, 380, Main.assetManager.noMusicButtonTexture);
        }

        selectLevelButton = new Button(128, 500, Main.assetManager.selectLevelButtonTexture);
        rateButton = new Button(128, 260, Main.assetManager.rateButtonTexture);
        shareButton = new Button(128, 140, Main.assetManager.shareButtonTexture);
        exitButton = new Button(128, 20, Main.assetManager.exitButtonTexture);
    }

    @Override
    public void update(float dt) {

        if(Gdx.input.justTouched()){
            // Touches are scaled from screen pixels to the 480x800 camera, and y is flipped
            // because input y grows downward. On a 960x1600 screen, a touch at (480,400) becomes
            // (240,600).
            int x = (int)(Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int)(Main.HEIGHT - (Gdx.input.getY() /(Gdx.graphics.getHeight() / cam.viewportHeight)));
            // The else-if chain means one touch acts on at most one button.
            if(selectLevelButton.isClicked(x, y)){
                gsm.push(new StageSelectState(gsm));
            }
            else if(musicButton.isClicked(x, y)){
                // A tap flips the icon from the stored preference. The preference is saved and
                // flushed only inside the branches where playback actually changes.
                if(Main.prefs.getBoolean("music")){

                    if(Main.assetManager.music.isPlaying()){
                        Main.assetManager.music.pause();
                        Main.prefs.putBoolean("music", false);
                        Main.prefs.flush();
                    }
                    musicButton.setTexture(Main.assetManager.noMusicButtonTexture);
                }
                else{
                    if(!Main.assetManager.music.isPlaying()){
                        Main.assetManager.music.play();
                        Main.assetManager.music.setLooping(true);
                        Main.prefs.putBoolean("music", true);
                        Main.prefs.flush();
                    }
                    musicButton.setTexture(Main.assetManager.musicButtonTexture);
                }
            }
            else if(rateButton.isClicked(x,y)){
                Main.actionResolver.rate();
            }
            else if(shareButton.isClicked(x, y)){
                Main.actionResolver.share();
            }
            else if(exitButton.isClicked(x, y)){
                Gdx.app.exit();
            }
        }
        cam.update();
    }

    @Override
    public void render(SpriteBatch sb) {
        // The background is drawn first so the buttons sit on top of it, each at the position its
        // Button holds.
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(background, 0, 0);
        sb.draw(selectLevelButton.getTexture(), selectLevelButton.getPosition().x, selectLevelButton.getPosition().y);
        sb.draw(musicButton.getTexture(), musicButton.getPosition().x, musicButton.getPosition().y);
        sb.draw(rateButton.getTexture(), rateButton.getPosition().x, rateButton.getPosition().y);
        sb.draw(shareButton.getTexture(), shareButton.getPosition().x, shareButton.getPosition().y);
        sb.draw(exitButton.getTexture(), exitButton.getPosition().x, exitButton.getPosition().y);
        sb.end();
    }

    @Override
    public void dispose() {

        selectLevelButton.dispose();
        musicButton.dispose();
        rateButton.dispose();
        shareButton.dispose();
        exitButton.dispose();
    }
}
