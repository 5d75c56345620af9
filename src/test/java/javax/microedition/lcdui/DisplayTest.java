/*
 * Drives the MIDP Display and Canvas through the game's input handler. It checks the MIDP key
 * codes a canvas receives, how setCurrent treats null and a Form, and that a zero-width clip
 * leaves the scissor stack empty. The static setup runs once for the class, so all tests share one
 * GameScreen.instance and the Display found from its MIDlet. Each test installs a fresh KeyCanvas
 * as current before feeding InputManager.gameInput.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.core.GameScreen;
import assets.KeyCodes;
import engine.HeadlessGdx;
import engine.Renderer;
import input.InputManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class DisplayTest {

    /**
     * Keeps the last code passed to keyPressed and keyReleased and counts presses; every field
     * starts at 0, which the tests read as nothing sent.
     */
    static class KeyCanvas extends Canvas {
        int pressed, released, presses;

        @Override
        public void paint(Graphics g) {
        }

        @Override
        protected void keyPressed(int keyCode) {
            pressed = keyCode;
            presses++;
        }

        @Override
        protected void keyReleased(int keyCode) {
            released = keyCode;
        }
    }

    /**
     * Starts the headless backend, input and key code setup, then gives GameScreen an empty MIDlet
     * for Display.getDisplay to look up.
     */
    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        InputManager.initInput();
        KeyCodes.initKeyCodes();
        GameScreen.instance = new GameScreen();
        GameScreen.instance.midlet = new MIDlet() {
            @Override
            protected void startApp() {
            }
        };
    }

    @Test
    public void setCurrentKeepsTheScreenOnNullAndAFormHidesTheOverlay() {
        Display display = Display.getDisplay(GameScreen.instance.midlet);
        KeyCanvas canvas = new KeyCanvas();
        display.setCurrent(canvas);
        // A null screen is ignored, so the canvas stays current.
        display.setCurrent(null);
        assertSame(canvas, display.getCurrent());

        // Raised by hand so the switch to a Form can be seen to clear it.
        GameScreen.overlayVisible = true;
        Form form = new Form("form");
        display.setCurrent(form);
        assertSame(form, display.getCurrent());
        assertFalse(GameScreen.overlayVisible);
    }

    @Test
    public void desktopKeysAndTypedCharactersReachTheCurrentCanvasAsMidpCodes() {
        KeyCanvas canvas = new KeyCanvas();
        Display.getDisplay(GameScreen.instance.midlet).setCurrent(canvas);

        InputManager.gameInput.keyDown(Keys.UP);
        InputManager.gameInput.keyUp(Keys.ENTER);

        assertEquals(-1, canvas.pressed);
        assertEquals(-5, canvas.released);
        // getGameAction maps the codes back: -1 to 1, -5 to 8, and an unmapped 99 to -1.
        assertEquals(1, canvas.getGameAction(-1));
        assertEquals(8, canvas.getGameAction(-5));
        assertEquals(-1, canvas.getGameAction(99));

        // A typed letter reaches the canvas too, ending as the released code 'a'.
        InputManager.gameInput.keyTyped('a');
        assertEquals('a', canvas.released);
        InputManager.gameInput.keyDown(Keys.NUM_1);
        InputManager.gameInput.keyTyped('1');
        assertEquals('1', canvas.pressed);
        // Three presses in all: UP, the typed 'a' and the digit key. The '1' typed while its key
        // is down adds none, as the shift test also shows.
        assertEquals(3, canvas.presses);
        // Space types 32, which the games' own text fields add; Enter alone is FIRE (-5).
        InputManager.gameInput.keyDown(Keys.SPACE);
        InputManager.gameInput.keyTyped(' ');
        assertEquals(' ', canvas.released);

        // F1 is libGDX key 131 (not 244): the left soft key, -6, as the keypad's "L" sends it.
        InputManager.gameInput.keyDown(Keys.F1);
        assertEquals(-6, canvas.pressed);
    }

    @Test
    public void aDigitKeyWithShiftSendsOnlyTheCharacterItTypes() {
        KeyCanvas canvas = new KeyCanvas();
        Display.getDisplay(GameScreen.instance.midlet).setCurrent(canvas);

        // With Shift held, the digit key sends nothing on its own (pressed stays 0); only the
        // character it types, '#', reaches the canvas.
        InputManager.gameInput.keyDown(Keys.SHIFT_LEFT);
        InputManager.gameInput.keyDown(Keys.NUM_3);
        assertEquals(0, canvas.pressed);
        InputManager.gameInput.keyTyped('#');
        assertEquals('#', canvas.pressed);

        InputManager.gameInput.keyUp(Keys.SHIFT_LEFT);
        InputManager.gameInput.keyDown(Keys.NUM_3);
        assertEquals('3', canvas.pressed);
        // Released (the harness's "key 10"), the key no longer holds back a '3' typed after it.
        InputManager.gameInput.keyUp(Keys.NUM_3);
        // Reset so the count shows that the typed '3' arrives exactly once.
        canvas.presses = 0;
        InputManager.gameInput.keyTyped('3');
        assertEquals(1, canvas.presses);
    }

    @Test
    public void aDrawClippedToAnEmptyBarDrawsAndLeavesNoScissorBehind() {
        Renderer.camera = new OrthographicCamera(240, 320);
        // The Graphics draws with a fresh batch and shape renderer under the 240 by 320 camera set
        // above.
        Graphics g = new Graphics(new SpriteBatch(), new ShapeRenderer());
        // A bar at zero power: its clip is 0 pixels wide.
        g.setClip(0, 0, 0, 13);
        g.fillRect(0, 0, 49, 13);
        // Null means the draw left no scissor pushed, even with an empty clip.
        assertNull(ScissorStack.peekScissors());
    }
}
