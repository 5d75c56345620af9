/*
 * Holds the single Display and tracks the current and previous screens, switching input handling
 * when the screen changes. setCurrent closes the old screen, then either adds a StageScreen's
 * stage as an extra input processor or makes the new stage the only input stage at scale 1 with
 * the overlay hidden. Display size comes from the renderer, and mapKeyCode turns platform key
 * codes into game action codes, with -1 for any other key.
 */
package javax.microedition.lcdui;

import app.core.GameScreen;
import engine.Renderer;
import input.InputManager;

import javax.microedition.midlet.MIDlet;

public class Display {
	public volatile static Display instance;
	public final static Object LOCK = new Object();
	private Displayable current = null;
	private Displayable previous = null;
	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Double-checked lazy creation under LOCK; the volatile field makes the built instance visible
	 * to other threads. Only the first call's MIDlet is kept, and later arguments are ignored.
	 */
	public static Display getInstance(MIDlet m) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new Display(m);
				}
			}
		}
		return instance;
	}

	public static Display getDisplay(MIDlet m) {
		return getInstance(m);
	}

	public static int getDisplayHeight() {
		return Renderer.getViewHeight();
	}

	public static int getDisplayWidth() {
		return Renderer.getViewWidth();
	}

	public Displayable getCurrent() {
		return this.current;
	}

	public void setCurrent(final Displayable displayable) {
		// A null screen, or the screen that is already current, is ignored and the current screen stays.
		if (displayable == null || displayable == this.current) {
			return;
		}

		if (this.current != null) {
			this.current.close();
		}

		if (displayable instanceof StageScreen) {
			InputManager.addInputProcessor(displayable.stage);
		} else {
			InputManager.setStage(displayable.stage);
			InputManager.setScale(1.0F);
			GameScreen.overlayVisible = false;
		}

		this.previous = this.current;
		this.current = displayable;

		if (displayable instanceof StageScreen) {
			InputManager.initInput();
			GameScreen.updateOverlayFlag();
		}

	}

	public void showTextBox(final TextBox textBox) {
	}

	static int unmappedKeyCode(int gameAction) {
		return -1;
	}

	static int mapKeyCode(int keyCode) {
		switch (keyCode) {
		case -38:
		case -1:
			return 1;
		case -39:
			return 4;
		case -3:
			return 2;
		case -4:
			return 3;
		case -5:
		case 10:
			return 8;
		default:
			return -1;
		}
	}
}
