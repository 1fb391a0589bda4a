/*
 * Boots Main on a headless libGDX application whose GL, input, graphics and audio are Mockito
 * mocks, and drives it by calling render once per simulated frame. Tests call start() to create
 * Main, then tap() to feed touches. Reflection helpers read the state stack of GameStateManager
 * and the private fields of the top state. Preferences live in one shared store, cleared before
 * each test, so progress saved during a test carries over into a second start() in that test.
 */
package com.fenrotia;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.fenrotia.sprite.Square;
import com.fenrotia.states.GameStateManager;
import com.fenrotia.states.State;
import com.fenrotia.utils.AssetManager;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Stack;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts Main the way the launcher does, on the headless backend with a mocked GL, input, screen
 * and music, and drives it one frame at a time. Touches are given in the 480x800 camera.
 */
abstract class GameTest {

    Main main;
    DesktopActionResolver resolver;
    Music music;
    boolean playing;

    @BeforeEach
    void startEnvironment() {
        // The headless application sets up Gdx.app and Gdx.files once, and later tests reuse it.
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
        // A bare mock returns 0 from every call, so these stubs hand out handle 1 and write 1 into
        // the status buffer, letting shaders compile and link without error.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Each texture gets the nonzero handle 1, which assertDisposeKeepsSharedTextures relies on
        // to tell a live texture from a disposed one.
        when(gl.glGenTexture()).thenReturn(1);
        doAnswer(i -> i.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> i.<IntBuffer>getArgument(2).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.input = mock(Input.class);
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(Main.WIDTH);
        when(Gdx.graphics.getHeight()).thenReturn(Main.HEIGHT);
        when(Gdx.graphics.getDensity()).thenReturn(1f);
        // The playing flag follows play() and pause(), so isPlaying() reports the last toggle the
        // way real music would.
        music = mock(Music.class);
        playing = false;
        doAnswer(i -> playing = true).when(music).play();
        doAnswer(i -> playing = false).when(music).pause();
        when(music.isPlaying()).thenAnswer(i -> playing);
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        // Cleared and flushed so that each test starts with no saved music choice or level
        // progress.
        Gdx.app.getPreferences("Game").clear();
        Gdx.app.getPreferences("Game").flush();
    }

    void start() {
        // The resolver is a spy, so its real printing still runs while tests can verify which ads,
        // rating or sharing calls were made.
        resolver = spy(new DesktopActionResolver(3));
        main = new Main(resolver);
        main.create();
    }

    /**
     * justTouched is true for exactly one render, then reset so later frames see no touch. Screen
     * y grows downward and camera y grows upward, so y is flipped: with a height of 800, tap(240,
     * 550) reports 250.
     */
    void tap(int x, int y) {
        when(Gdx.input.justTouched()).thenReturn(true);
        when(Gdx.input.getX()).thenReturn(x);
        when(Gdx.input.getY()).thenReturn(Main.HEIGHT - y);
        main.render();
        when(Gdx.input.justTouched()).thenReturn(false);
    }

    void tap(Square square) {
        // Adds half of the 70-pixel cell to the corner position so the tap lands inside that cell.
        tap((int) square.getPosition().x + 35, (int) square.getPosition().y + 35);
    }

    /** From the menu, opens the stage select and taps the level's button on its page. */
    void openLevel(int level) {
        tap(240, 550);
        for (int page = 0; page < level / 9; page++) {
            tap(360, 50);
        }
        // Buttons form a 3x3 grid per page, 140 apart across and 180 apart downward. Level 4 gives
        // column 1 and row 1, so the tap is (240, 370). Level 9 first pages forward once, then
        // taps (100, 550).
        tap((level % 9) % 3 * 140 + 100, 550 - (level % 9) / 3 * 180);
    }

    /** Inverts every cell of the level on screen and runs a frame. */
    void solve() {
        // Sets the cells directly rather than by tapping. The following render lets the play state
        // detect the win.
        for (Square[] column : squares()) {
            for (Square square : column) {
                square.setInverted(true);
            }
        }
        main.render();
    }

    /** Disposes the state and checks that every texture of the AssetManager is still alive. */
    static void assertDisposeKeepsSharedTextures(State state) throws IllegalAccessException {
        state.dispose();
        for (Field field : AssetManager.class.getFields()) {
            if (field.get(Main.assetManager) instanceof Texture texture) {
                assertNotEquals(0, texture.getTextureObjectHandle(), field.getName());
            }
        }
    }

    State top() {
        Stack<State> states = get(get(main, "gsm"), "states");
        return states.peek();
    }

    Square[][] squares() {
        return get(top(), "squares");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
