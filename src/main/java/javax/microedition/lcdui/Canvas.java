package javax.microedition.lcdui;

/**
 * Low-level screen painted every frame through paint(Graphics); keys and touches arrive through the
 * do* methods that the input handler calls and are handed to the overridable MIDP callbacks.
 */
public abstract class Canvas extends StageScreen {

	public Canvas() {
		super("Canvas");
	}

	public void doKeyPressed(int keyCode) {
		keyPressed(keyCode);
	}

	public void doKeyReleased(int keyCode) {
		keyReleased(keyCode);
	}

	public void doPointerPressed(int x, int y) {
		pointerPressed(x, y);
	}

	public void doPointerDragged(int x, int y) {
		pointerDragged(x, y);
	}

	public void doPointerReleased(int x, int y) {
		pointerReleased(x, y);
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** The game action of a key code; -1 when the code has none. */
	public int getGameAction(int keyCode) {
		return Display.mapKeyCode(keyCode);
	}

	/** The key code of a game action; no action has a fixed key here, so always -1. */
	public int getKeyCode(int gameAction) {
		return Display.unmappedKeyCode(gameAction);
	}

	public boolean hasPointerEvents() {
		return true;
	}

	/** The canvas always covers the whole view, so the mode changes nothing. */
	public void setFullScreenMode(boolean mode) {
	}

	/** Painting happens every frame, so there is no pending repaint to wait for. */
	public void serviceRepaints() {
	}
}
