/*
 * Routes libGDX key and touch events to the current MIDP Canvas, except touches that start on the
 * menu button, which that pointer owns until it lifts or is cancelled. Keys send game keys on
 * press and release, and keyTyped adds printable characters the press did not already send. Events
 * not taken by the menu button return false when no Canvas is current, so later processors can
 * have them. Touch coordinates arrive already scaled by ScaledInputMultiplexer.
 */
package input;

import app.core.GameScreen;
import assets.KeyCodes;
import engine.Renderer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

public class GameInputHandler implements InputProcessor {
    /**
     * Pointer that pressed the menu button, or -1 when none; downX and downY hold where it went
     * down.
     */
    private int activePointer = -1;
    private int downX;
    private int downY;
    private boolean dragged;
    /** The game key of the key held down, so the character it types is not sent twice. */
    private int lastKeyDown;
    /** Whether Shift is down: a digit key then types another character ('#'), which keyTyped sends. */
    private boolean shift;

    private int gameKey(int keycode) {
        // Shift with a digit gives 0, so e.g. Shift+3 presses key 0 and keyTyped then sends '#'.
        return shift && keycode >= Keys.NUM_0 && keycode <= Keys.NUM_9 ? 0 : KeyCodes.toGameKey(keycode);
    }

    /**
     * Returns whether the captured pointer moved past the drag threshold, letting touchUp skip the
     * button release after a drag.
     */
    private boolean resetPointer() {
        boolean wasDragged = dragged;
        activePointer = -1;
        dragged = false;

        if (GameScreen.instance.isMenuVisible())
            GameScreen.instance.menuButton.reset();

        return wasDragged;
    }


    public boolean dispatchKeyPressed(int keyCode) {
        // Returns false when the current screen is not a Canvas, so the event can go on to other
        // processors.
        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doKeyPressed(keyCode);
            return true;
        }
        return false;
    }

    public boolean dispatchKeyReleased(byte keyCode) {
        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doKeyReleased(keyCode);
            return true;
        }
        return false;
    }


    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.SHIFT_LEFT || keycode == Keys.SHIFT_RIGHT) shift = true;
        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            // Remembered so keyTyped can skip the same character; any key, Shift included, reaches
            // the canvas.
            canvas.doKeyPressed(lastKeyDown = gameKey(keycode));
            return true;
        }
        return false;
    }

    /**
     * Typed characters reach the canvas as MIDP key codes (their char code), as on devices with a
     * full keyboard (a space as 32); control characters come as game keys through keyDown, and a
     * character that keyDown already sent (a digit, '*', '#') is not sent again.
     */
    @Override
    public boolean keyTyped(char character) {
        int sent = lastKeyDown;
        lastKeyDown = 0;
        Displayable current = Renderer.getCurrentScreen();
        // Characters below space are dropped, as is one equal to the key keyDown just sent, since
        // the canvas already has it.
        if (character < ' ' || character == sent || !(current instanceof Canvas)) return false;
        Canvas canvas = (Canvas) current;
        // A typed character has no release event of its own, so press and release are sent
        // together.
        canvas.doKeyPressed(character);
        canvas.doKeyReleased(character);
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.SHIFT_LEFT || keycode == Keys.SHIFT_RIGHT) shift = false;
        // Cleared so a later typed character is not compared with a released key.
        lastKeyDown = 0;
        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doKeyReleased(gameKey(keycode));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        // Only the captured pointer is handled; a cancelled canvas touch returns false and the
        // canvas is not told.
        if (pointer == activePointer) {
            resetPointer();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The button takes the touch only if no pointer holds it already, so a second finger on
        // the button goes to the canvas.
        if (activePointer == -1 && GameScreen.instance.isMenuVisible() && GameScreen.instance.menuButton.contains(screenX, screenY)) {
            GameScreen.instance.menuButton.press();

            activePointer = pointer;
            downX = screenX;
            downY = screenY;
            dragged = false;
            return true;
        }

        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doPointerPressed(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == activePointer) {
            if (!dragged) {
                int dx = screenX - downX;
                int dy = screenY - downY;
                // Ignore movement until it leaves a 10 pixel radius
                if (dx * dx + dy * dy <= 100)
                    return true;
                dragged = true;
            }

            if (GameScreen.instance.isMenuVisible() && GameScreen.instance.menuButton.isDragging())
                GameScreen.instance.menuButton.drag(screenX, screenY);

            return true;
        }

        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doPointerDragged(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == activePointer) {
            // After a drag the button is only reset; a tap ending inside the button also releases
            // it there.
            if (!resetPointer()) {

                if (GameScreen.instance.isMenuVisible() && GameScreen.instance.menuButton.contains(screenX, screenY))
                    GameScreen.instance.menuButton.release(screenX, screenY);
            }
            return true;
        }

        Displayable current = Renderer.getCurrentScreen();
        if (current instanceof Canvas) {
            Canvas canvas = (Canvas) current;
            canvas.doPointerReleased(screenX, screenY);
            return true;
        }
        return false;
    }
}
