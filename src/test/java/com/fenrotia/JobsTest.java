/*
 * Drives each feature of the game through the same taps a player would use, starting from Main
 * exactly as the launcher creates it. It covers startup, the menu buttons, the stage select
 * screen, play and the game over panel. Results are checked through the spied resolver, the music
 * mock, saved preferences and the state on top of the stack.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.fenrotia.sprite.Level;
import com.fenrotia.sprite.Square;
import com.fenrotia.states.MenuState;
import com.fenrotia.states.PlayState;
import com.fenrotia.states.StageSelectState;
import com.fenrotia.states.State;
import com.fenrotia.utils.Button;

import org.junit.jupiter.api.Test;

/** One test for each job in the game, through Main as the launcher starts it. */
class JobsTest extends GameTest {

    @Test
    void startLoadsLevelsSeedsPreferencesAndOpensMenuWithMusic() {
        start();
        // Expects one loaded level per file in the levels folder.
        assertEquals(Gdx.files.internal("data/levels/").list().length, Main.assetManager.levels.size());
        assertTrue(Main.prefs.getBoolean("music"));
        assertTrue(Main.prefs.getBoolean("level0complete"));
        // The default of true means each key must exist and be false, not merely be missing.
        for (int i = 1; i < Main.assetManager.levels.size(); i++) {
            assertFalse(Main.prefs.getBoolean("level" + i + "complete", true));
        }
        verify(resolver).showAds(true);
        verify(music).setLooping(true);
        assertTrue(music.isPlaying());
        assertInstanceOf(MenuState.class, top());
    }

    @Test
    void musicButtonTogglesPlaybackSavesChoiceAndIsReadAtNextStart() {
        start();
        // Fetched before the tap so the test checks that this same button object changes its
        // texture.
        Button musicButton = get(top(), "musicButton");
        tap(240, 430);
        assertFalse(music.isPlaying());
        assertFalse(Main.prefs.getBoolean("music"));
        assertSame(Main.assetManager.noMusicButtonTexture, musicButton.getTexture());

        // A second start keeps the saved preferences, so this acts as a relaunch that reads the
        // stored music choice.
        start();
        assertFalse(music.isPlaying());
        assertSame(Main.assetManager.noMusicButtonTexture, ((Button) get(top(), "musicButton")).getTexture());
        tap(240, 430);
        assertTrue(music.isPlaying());
        assertTrue(Main.prefs.getBoolean("music"));
    }

    @Test
    void rateButtonOpensRating() {
        start();
        tap(240, 310);
        verify(resolver).rate();
    }

    @Test
    void shareButtonOpensSharing() {
        start();
        tap(240, 190);
        verify(resolver).share();
    }

    @Test
    void exitButtonEndsProgramAndDisposeReleasesMusic() {
        start();
        // Gdx.app is a spy only so that exit() can be verified. It is restored in finally because
        // every later test shares the same application.
        Application app = Gdx.app;
        Gdx.app = spy(app);
        try {
            tap(240, 70);
            verify(Gdx.app).exit();
        } finally {
            Gdx.app = app;
        }
        main.dispose();
        verify(music).dispose();
    }

    @Test
    void selectLevelButtonOpensStageSelect() {
        start();
        tap(240, 550);
        assertInstanceOf(StageSelectState.class, top());
    }

    @Test
    void stageSelectOpensUnlockedLevelAndReturnsToMenu() throws IllegalAccessException {
        start();
        tap(240, 550);
        State stageSelect = top();
        // On stage select, (70, 670) is the back button to the menu.
        tap(70, 670);
        assertInstanceOf(MenuState.class, top());
        openLevel(0);
        assertInstanceOf(PlayState.class, top());
        assertEquals(0, (int) get(top(), "level"));
        // The stage select screen is disposed after leaving it, and the textures it shared with
        // the asset manager must survive.
        assertDisposeKeepsSharedTextures(stageSelect);
    }

    @Test
    void playShowsLevelTogglesCellsResetsAndGoesBack() throws IllegalAccessException {
        start();
        openLevel(0);
        Level level = Main.assetManager.levels.get(0);
        Square[][] squares = squares();
        // Cells are 70 pixels wide and centred across the screen. A 4-wide level would start at
        // (480 - 280) / 2 = 100.
        assertEquals((Main.WIDTH - level.width * 70) / 2, (int) squares[0][0].getPosition().x);
        for (int i = 0; i < level.width; i++) {
            for (int j = 0; j < level.height; j++) {
                assertEquals(level.squares[i][j], squares[i][j].isInverted());
            }
        }
        tap(squares[0][0]);
        assertEquals(!level.squares[0][0], squares[0][0].isInverted());

        // The reset button at (125, 90) builds a new array of squares from the level, undoing the
        // tap. The button at (355, 90) goes back to stage select.
        tap(125, 90);
        assertNotSame(squares, squares());
        assertEquals(level.squares[0][0], squares()[0][0].isInverted());
        State play = top();
        tap(355, 90);
        assertInstanceOf(StageSelectState.class, top());
        assertDisposeKeepsSharedTextures(play);
    }

    @Test
    void solvingShowsPanelUnlocksNextLevelAndShowsAds() {
        start();
        openLevel(0);
        solve();
        // Checks the private state field through its toString text.
        assertEquals("GameOver", get(top(), "state").toString());
        assertTrue(Main.prefs.getBoolean("level1complete"));
        verify(resolver).showInterAds();
        // Two calls in total: one at start and one after the level is completed.
        verify(resolver, times(2)).showAds(true);
    }

    @Test
    void gameOverPanelOpensMenuStageSelectAndNextLevel() {
        start();
        openLevel(0);
        solve();
        // The game over panel has three buttons at y 400: x 120 opens the menu, 240 opens stage
        // select and 360 opens the next level.
        tap(120, 400);
        assertInstanceOf(MenuState.class, top());

        openLevel(0);
        solve();
        tap(240, 400);
        assertInstanceOf(StageSelectState.class, top());

        // (100, 550) is the first button on page 0, so this replays level 0 and the next level is
        // 1.
        tap(100, 550);
        solve();
        tap(360, 400);
        assertInstanceOf(PlayState.class, top());
        assertEquals(1, (int) get(top(), "level"));
    }
}
