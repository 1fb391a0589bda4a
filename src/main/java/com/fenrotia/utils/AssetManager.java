/*
 * Eagerly loads every texture, the music track and a font file handle as public fields, then turns
 * each text file under data/levels into a Level grid. Field initializers run before the
 * constructor body, so all textures already exist when the constructor parses levels and sets
 * filters. Callers read the public fields directly; the levels list index matches the order in
 * which the directory listing returned the files.
 */
package com.fenrotia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.fenrotia.sprite.Level;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Creating an instance needs libGDX's Gdx.files, Gdx.audio and a live GL context, because textures
 * and music are built in field initializers as soon as the object is allocated.
 */
public class AssetManager {
    //Scenes Backgrounds
    public Texture gameBackgroundTexture = new Texture(Gdx.files.internal("data/backgrounds/gameBackground.png"));
    public Texture levelSelectBackground = new Texture(Gdx.files.internal("data/backgrounds/levelSelectBackground.png"));
    public Texture menuBackground = new Texture(Gdx.files.internal("data/backgrounds/menuBackground.png"));

    //Buttons
    public Texture activeBackButtonTexture = new Texture(Gdx.files.internal("data/buttons/activeBackButton.png"));
    public Texture inactiveBackButtonTexture = new Texture(Gdx.files.internal("data/buttons/inactiveBackButton.png"));
    public Texture activeForwardButtonTexture = new Texture(Gdx.files.internal("data/buttons/activeForwardButton.png"));
    public Texture inactiveForwardButtonTexture = new Texture(Gdx.files.internal("data/buttons/inactiveForwardButton.png"));
    public Texture unlockLevelButtonTexture = new Texture(Gdx.files.internal("data/buttons/unlockLevelButton.png"));
    public Texture lockedLevelButtonTexture = new Texture(Gdx.files.internal("data/buttons/lockedLevelButton.png"));

    public Texture resetButtonTexture = new Texture(Gdx.files.internal("data/buttons/resetButton.png"));
    public Texture backToLevelSelectorButtonTexture = new Texture(Gdx.files.internal("data/buttons/backToLevelSelectorButton.png"));
    public Texture selectLevelButtonTexture = new Texture(Gdx.files.internal("data/buttons/selectLevelButton.png"));
    public Texture rateButtonTexture = new Texture(Gdx.files.internal("data/buttons/rateButton.png"));
    public Texture shareButtonTexture = new Texture(Gdx.files.internal("data/buttons/shareButton.png"));
    public Texture exitButtonTexture = new Texture(Gdx.files.internal("data/buttons/exitButton.png"));
    public Texture musicButtonTexture = new Texture(Gdx.files.internal("data/buttons/musicActivatedButton.png"));
    public Texture noMusicButtonTexture = new Texture(Gdx.files.internal("data/buttons/musicDeactivatedButton.png"));
    public Texture homeButtonTexture = new Texture(Gdx.files.internal("data/buttons/homeButton.png"));
    public Texture backSelectLevelButtonTexture = new Texture(Gdx.files.internal("data/buttons/backSelectLevelButton.png"));
    public Texture nextLevelButtonTexture = new Texture(Gdx.files.internal("data/buttons/nextLevelButton.png"));
    public Texture restartButtonTexture = new Texture(Gdx.files.internal("data/buttons/restartButton.png"));
    public Texture returnButtonTexture = new Texture(Gdx.files.internal("data/buttons/backButton.png"));

    //Game Over Panel
    public Texture gameOverPanelTexture = new Texture(Gdx.files.internal("data/panel/gameOverPanel.png"));

    //Game sprites
    public Texture invertedTexture = new Texture(Gdx.files.internal("data/sprites/inverted.png"));
    public Texture notInvertedTexture = new Texture(Gdx.files.internal("data/sprites/notInverted.png"));

    //Font
    public FileHandle fontFile = Gdx.files.internal("data/font/font.ttf");
    
    //Music
    public Music music = Gdx.audio.newMusic(Gdx.files.internal("data/music/music.ogg"));

    //Levels
    public ArrayList<Level> levels = new ArrayList<>();
    
    /**
     * Parses each level file as rows of comma-separated characters, one row per line, and appends
     * one Level per file to levels.
     */
    public AssetManager() throws IOException {
        // The listing order decides the order of levels, so level numbering follows whatever order
        // list() returns the files in.
        FileHandle[] levelFiles = Gdx.files.internal("data/levels/").list();
        for (int i = 0; i < levelFiles.length; i++) {
            int width;
            int height;

            String line;
            String lines[];

            // Splitting on the system line separator means a file is cut into rows only where that
            // exact separator appears; String.split drops trailing empty strings, so a final
            // newline adds no extra row, e.g. "1,0,1\n0,1,0\n" yields two rows with a "\n"
            // separator.
            lines = levelFiles[i].readString().split(System.getProperty("line.separator"));
            System.out.println(levelFiles[i]);
            // Height is the row count and width comes from the first row alone with commas
            // stripped, e.g. "1,0,1" becomes "101", width 3.
            height = lines.length;
            width = lines[0].replace(",", "").length();
            // The grid is indexed [column][row], i.e. [x][y], so the loops below write
            // squaresPositions[k][j] with k along the row.
            boolean[][] squaresPositions = new boolean[width][height];

            for (int j = 0; j < lines.length; j++) {
                // Every row is assumed to match the first row's width: a longer row throws
                // ArrayIndexOutOfBoundsException at k == width, while a shorter row leaves its
                // remaining cells at the array default false.
                line = lines[j].replace(",", "");
                for (int k = 0; k < line.length(); k++) {
                    // Only the character '0' marks an empty cell; any other remaining character,
                    // not just '1', is stored as true.
                    if (line.charAt(k) == '0') {
                        squaresPositions[k][j] = false;
                    } else {
                        squaresPositions[k][j] = true;
                    }
                }
            }

            // Each Level receives the dimensions and the grid; for the two-row example above it
            // gets width 3, height 2 and a 3x2 array.
            levels.add(new Level(width,height,squaresPositions));
        }

        // All 25 texture fields get linear min and mag filtering so they are smoothed when drawn
        // scaled; a texture added as a new field needs its own line here to match.
        gameBackgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        levelSelectBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        menuBackground.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        activeBackButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        inactiveBackButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        activeForwardButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        inactiveForwardButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        unlockLevelButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        lockedLevelButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        resetButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        backToLevelSelectorButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        selectLevelButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        rateButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        shareButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        exitButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        musicButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        noMusicButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        homeButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        backSelectLevelButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        nextLevelButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        restartButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        returnButtonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        gameOverPanelTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        invertedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        notInvertedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }
}
