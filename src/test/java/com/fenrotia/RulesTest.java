/*
 * Checks the rules beneath the features. These are how a level file maps onto the grid, which
 * cells a tap flips, how saved progress unlocks levels, when interstitial ads appear, how stage
 * select handles locked levels and paging, and when the music choice is saved. Each test starts
 * Main through the shared harness and inspects private state by reflection.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fenrotia.sprite.Level;
import com.fenrotia.sprite.Square;
import com.fenrotia.states.PlayState;
import com.fenrotia.states.State;
import com.fenrotia.utils.Button;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends GameTest {

    @Test
    void levelFileRowsBecomeRowsAndOnlyZeroIsNotInverted() {
        start();
        FileHandle[] files = Gdx.files.internal("data/levels/").list();
        int index = 0;
        // Files are found by name, which assumes levels are loaded in the same order the folder
        // lists them.
        while (!files[index].name().equals("level05.txt")) {
            index++;
        }
        // level05.txt: 1,0,1,1 / 0,0,0,1 / 1,0,0,1 / 0,0,0,0 / 0,0,0,1
        Level level = Main.assetManager.levels.get(index);
        assertEquals(4, level.width);
        assertEquals(5, level.height);
        assertTrue(level.squares[3][1]);
        assertFalse(level.squares[1][3]);
        assertFalse(level.squares[0][1]);
        assertTrue(level.squares[0][2]);
    }

    @Test
    void tapTogglesCellAndItsOrthogonalNeighbours() {
        start();
        openLevel(0);
        Level level = Main.assetManager.levels.get(0);
        // (1,1) is an inner cell with four neighbours, (0,1) sits on an edge with three, and (w,h)
        // is a corner with two. Neighbours are given as x,y pairs. Each call starts from the grid
        // the previous tap left behind.
        int w = level.width - 1, h = level.height - 1;
        assertTapFlips(1, 1, 0, 1, 2, 1, 1, 0, 1, 2);
        assertTapFlips(0, 1, 1, 1, 0, 0, 0, 2);
        assertTapFlips(w, h, w - 1, h, w, h - 1);
    }

    private void assertTapFlips(int x, int y, int... neighbours) {
        Square[][] squares = squares();
        boolean[][] expected = new boolean[squares.length][];
        for (int i = 0; i < squares.length; i++) {
            expected[i] = new boolean[squares[i].length];
            for (int j = 0; j < squares[i].length; j++) {
                expected[i][j] = squares[i][j].isInverted();
            }
        }
        // The whole grid is compared after the tap, so flipping any cell not listed also fails the
        // check.
        expected[x][y] = !expected[x][y];
        for (int n = 0; n < neighbours.length; n += 2) {
            expected[neighbours[n]][neighbours[n + 1]] = !expected[neighbours[n]][neighbours[n + 1]];
        }
        tap(squares[x][y]);
        for (int i = 0; i < squares.length; i++) {
            for (int j = 0; j < squares[i].length; j++) {
                assertEquals(expected[i][j], squares[i][j].isInverted(), "cell " + i + "," + j);
            }
        }
    }

    @Test
    void progressKeepsSavedFlagsAndUnlocksOnlyTheNextLevel() {
        // Flags saved before start must survive startup seeding: the music stays off and level 3
        // stays unlocked.
        Gdx.app.getPreferences("Game").putBoolean("music", false).putBoolean("level3complete", true)
                .putBoolean("level9complete", true).flush();
        start();
        assertFalse(Main.prefs.getBoolean("music"));
        assertTrue(Main.prefs.getBoolean("level3complete"));

        openLevel(3);
        solve();
        // Solving level 3 unlocks only level 4, and it leaves the unrelated level 1 flag alone.
        assertTrue(Main.prefs.getBoolean("level4complete"));
        assertFalse(Main.prefs.getBoolean("level5complete"));
        assertFalse(Main.prefs.getBoolean("level1complete"));

        tap(120, 400);
        openLevel(9);
        solve();
        // Completing level 9 writes no flag for a level 10, and the next-level button wraps around
        // to level 0.
        assertFalse(Main.prefs.contains("level10complete"));
        tap(360, 400);
        assertInstanceOf(PlayState.class, top());
        assertEquals(0, (int) get(top(), "level"));
    }

    @Test
    void interstitialShowsOnFirstCompletionThenEveryThird() {
        start();
        openLevel(0);
        // Running totals after each completion, so interstitials appear at the first and third
        // completions. Tapping (360, 400) moves on to levels 1, 2 and 3, which each solve has just
        // unlocked.
        int[] shown = {1, 1, 2, 2};
        for (int completion = 0; completion < shown.length; completion++) {
            solve();
            verify(resolver, times(shown[completion])).showInterAds();
            tap(360, 400);
        }
        verify(resolver).resetInterClosed();
        assertEquals(2, Main.adCount);
    }

    @Test
    void stageSelectIgnoresLockedLevelsAndClampsPaging() {
        start();
        tap(240, 550);
        State stageSelect = top();
        // On a fresh profile, (240, 550) is the locked level 1 button, so the screen stays on
        // stage select.
        tap(240, 550);
        assertSame(stageSelect, top());

        // Paging back from page 0 and forward past the last page both stay in range, and the arrow
        // textures show which direction is still available.
        tap(130, 50);
        assertEquals(0, (int) get(stageSelect, "curPage"));
        tap(360, 50);
        tap(360, 50);
        assertEquals(1, (int) get(stageSelect, "curPage"));
        assertSame(Main.assetManager.activeBackButtonTexture, ((Button) get(stageSelect, "backButton")).getTexture());
        assertSame(Main.assetManager.inactiveForwardButtonTexture, ((Button) get(stageSelect, "forwardButton")).getTexture());
        tap(130, 50);
        assertEquals(0, (int) get(stageSelect, "curPage"));
        assertSame(Main.assetManager.inactiveBackButtonTexture, ((Button) get(stageSelect, "backButton")).getTexture());
        assertSame(Main.assetManager.activeForwardButtonTexture, ((Button) get(stageSelect, "forwardButton")).getTexture());
    }

    @Test
    void musicButtonSavesChoiceOnlyWhenPlaybackToggles() {
        start();
        // Playback is paused outside the button while the saved choice is still on. After the tap,
        // the choice stays saved as on and the button shows the no-music texture.
        music.pause();
        tap(240, 430);
        assertTrue(Main.prefs.getBoolean("music"));
        assertSame(Main.assetManager.noMusicButtonTexture, ((Button) get(top(), "musicButton")).getTexture());
    }
}
