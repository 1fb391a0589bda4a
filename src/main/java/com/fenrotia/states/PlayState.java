/*
 * Runs one puzzle level: the grid of Squares is built from a Level's flags, and each tap on a cell
 * flips it and its orthogonal neighbours. When every cell is inverted, the state moves to
 * GameOver, the next level's unlock flag is set, the interstitial counter advances and the ad
 * resolver is called. The overlay buttons then lead home, to the level picker, to the next level
 * or back to level 0. update checks for the win before it handles input, and render and
 * handleInput both branch on the same Play/GameOver value.
 */
package com.fenrotia.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenrotia.Main;
import com.fenrotia.sprite.Level;
import com.fenrotia.sprite.Square;
import com.fenrotia.utils.Button;

public class PlayState extends State {

    /**
     * width and height are the grid size in cells; level is the index used in preference keys and
     * for choosing the next level.
     */
    private Texture background, panel;
    private int width, height, level;
    private Square[][] squares;
    private Button resetButton, homeButton, backButton, selectLevelButton, nextLevelButton, restartButton;
    /**
     * Play shows the grid with the reset and back buttons; GameOver also draws the end panel and
     * its buttons.
     */
    private GameState state;

    /**
     * level is a 0-based index into AssetManager.levels and must be below its size.
     */
    PlayState(GameStateManager gsm, int level) {
        super(gsm);
        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);
        background = Main.assetManager.gameBackgroundTexture;
        this.level = level;
        Level curLevel = Main.assetManager.levels.get(level);
        width = curLevel.width;
        height = curLevel.height;
        squares = new Square[width][height];

        // Cells are spaced 70 units apart. With width 4 the left edge is (480-280)/2=100, so
        // column i sits at x=100+70i. With height 5, rows run from y=505 for j=0 down to y=225 for
        // j=4.
        for(int i = 0; i<width; i++){
            for(int j = 0; j<height; j++){
                // grid is centered on screen, first row at the top
                squares[i][j] = new Square((Main.WIDTH-(width*70))/2+(i*70),((Main.HEIGHT-(height*70))/2+(height-1)*70)-(j*70),curLevel.squares[i][j]);
            }
        }

        resetButton = new Button(25, 50, Main.assetManager.resetButtonTexture);
        backButton = new Button(255, 50, Main.assetManager.backToLevelSelectorButtonTexture);
        homeButton = new Button(80, 360, Main.assetManager.homeButtonTexture);
        selectLevelButton = new Button(200,360, Main.assetManager.backSelectLevelButtonTexture);
        nextLevelButton = new Button(320, 360, Main.assetManager.nextLevelButtonTexture);
        // This shares the next-level button's spot; render and handleInput use only one of the
        // two, depending on whether level is the last index.
        restartButton = new Button(320, 360, Main.assetManager.restartButtonTexture);
        panel = Main.assetManager.gameOverPanelTexture;
        state = GameState.Play;
    }

    @Override
    public void update(float dt) {
        if(state == GameState.Play){
            // The check recounts every inverted cell each frame while in Play and passes only when
            // the count equals width*height, so a 3x3 grid needs all 9.
            int curComplete = 0;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if (squares[i][j].isInverted()) {
                        curComplete++;
                    }
                }
            }
            if (curComplete == width*height){
                // Setting GameOver first keeps this block from running on later frames, so a win
                // is processed once.
                state = GameState.GameOver;
                // The contains check means finishing the last level sets no unlock flag, since
                // there is no key past the final index; a flag that is already true is left alone.
                if(Main.prefs.contains("level"+(level+1)+"complete")){
                    if(!Main.prefs.getBoolean("level"+(level+1)+"complete")){
                        Main.prefs.putBoolean("level"+(level+1)+"complete", true);
                        Main.prefs.flush();
                    }
                }
                // handleInterAd runs before the wasInterClosed check, so any reset it makes is
                // seen by that check during the same win.
                handleInterAd();
                if(!Main.actionResolver.wasInterClosed()){
                    Main.actionResolver.showInterAds();
                }

                Main.actionResolver.showAds(true);
            }
        }
        handleInput();
        cam.update();
    }

    private void handleInput(){
        if(Gdx.input.justTouched()){
            int x = (int)(Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int)(Main.HEIGHT - (Gdx.input.getY() /(Gdx.graphics.getHeight() / cam.viewportHeight)));
            // In Play, the reset and back buttons are tested, and the cell loop still runs for the
            // same touch; in GameOver, only the overlay buttons respond.
            if(state == GameState.Play){
                if(resetButton.isClicked(x, y)){
                    gsm.push(new PlayState(gsm, level));
                }
                else if(backButton.isClicked(x, y)){
                    gsm.push(new StageSelectState(gsm));
                }
                for (int i = 0; i < width; i++) {
                    for ( int j = 0; j < height; j++) {
                        // The branches cover the interior, the four edges and the four corners, so
                        // only neighbours inside the grid are flipped. For example, tapping corner
                        // (0,0) flips itself, (1,0) and (0,1).
                        if(squares[i][j].isClicked(x,y)){
                            squares[i][j].setInverted(!squares[i][j].isInverted());
                            if(i>0 && i < width-1 && j>0 && j<height-1){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i==0 && j>0 && j <height-1){
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i==width-1 && j>0 && j <height-1){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i>0 && i < width-1 && j==0){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i>0 && i < width-1 && j==height-1){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                            }
                            else if(i==0 && j==0){
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i==0 && j==height-1){
                                squares[i+1][j].setInverted(!squares[i+1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                            }
                            else if(i==width-1 && j==0){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i][j+1].setInverted(!squares[i][j+1].isInverted());
                            }
                            else if(i==width-1 && j==height-1){
                                squares[i-1][j].setInverted(!squares[i-1][j].isInverted());
                                squares[i][j-1].setInverted(!squares[i][j-1].isInverted());
                            }
                        }
                    }
                }
            }
            else if(homeButton.isClicked(x,y)){
                gsm.push(new MenuState(gsm));
            }
            else if(selectLevelButton.isClicked(x,y)){
                gsm.push(new StageSelectState(gsm));
            }
            else if(nextLevelButton.isClicked(x,y) && level < Main.assetManager.levels.size()-1){
                gsm.push(new PlayState(gsm, level+1));
            }
            else if(restartButton.isClicked(x,y) && level == Main.assetManager.levels.size()-1){
                gsm.push(new PlayState(gsm, 0));
            }
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        // Drawing order is background, Play buttons, grid, then the GameOver panel and its
        // buttons, so the panel covers the grid.
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(background, 0, 0);
        if(state == GameState.Play){
            sb.draw(resetButton.getTexture(), resetButton.getPosition().x, resetButton.getPosition().y);
            sb.draw(backButton.getTexture(), backButton.getPosition().x, backButton.getPosition().y);
        }
        for (int i = 0; i < width; i++) {
            for ( int j = 0; j < height; j++) {
                sb.draw(squares[i][j].getTexture(), squares[i][j].getPosition().x, squares[i][j].getPosition().y);
            }
        }
        if(state == GameState.GameOver){
            sb.draw(panel, 40, 300);
            sb.draw(homeButton.getTexture(), homeButton.getPosition().x, homeButton.getPosition().y);
            sb.draw(selectLevelButton.getTexture(), selectLevelButton.getPosition().x, selectLevelButton.getPosition().y);
            if(level < Main.assetManager.levels.size()-1){
                sb.draw(nextLevelButton.getTexture(), nextLevelButton.getPosition().x, nextLevelButton.getPosition().y);
            }
            else if(level == Main.assetManager.levels.size()-1){
                sb.draw(restartButton.getTexture(), restartButton.getPosition().x, restartButton.getPosition().y);
            }

        }
        sb.end();
    }

    @Override
    public void dispose() {
        // Only the buttons of the current phase are disposed, mirroring what render shows;
        // Square.dispose leaves the shared textures untouched.
        if(state == GameState.Play){
            resetButton.dispose();
            backButton.dispose();
        }
        else{
            homeButton.dispose();
            selectLevelButton.dispose();
            if(level < Main.assetManager.levels.size()-1){
                nextLevelButton.dispose();
            }
            else if(level == Main.assetManager.levels.size()-1){
                restartButton.dispose();
            }
        }
        for (int i = 0; i < width; i++) {
            for ( int j = 0; j < height; j++) {
               squares[i][j].dispose();
            }
        }
    }

    /**
     * Counts completed levels for interstitials. With a frequency of 3, adCount goes from 1 to 2,
     * then 2 to 3, and on the third call it equals 3, so resetInterClosed is called and the count
     * restarts at 1.
     */
    private void handleInterAd(){
        if(Main.adCount == Main.actionResolver.getInterAdFrequency()){
            Main.actionResolver.resetInterClosed();
            Main.adCount = 1;
        }
        else{
            Main.adCount++;
        }
    }

    private enum GameState{
        Play, GameOver
    }
}
