/*
 * Base for screens with up to three soft-key commands. Subclasses set leftCmd, centerCmd and
 * rightCmd; update runs the matching action when a key flag or touch soft key fires, and paint
 * draws the labels along the bottom edge.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyScreen {
	protected MenuCommand leftCmd;

	protected MenuCommand centerCmd;

	protected MenuCommand rightCmd;

	public void onKey(int keyCode) {

	}

	public void update() {
		// Each key flag is cleared before the action runs, so one press fires once; a null command
		// or action just swallows the press.
		if (GameCanvas.inputKey[5]
				|| BaseScreen.isSoftKeyPressed((byte) 2)) {
			GameCanvas.inputKey[5] = false;
			if (centerCmd != null && centerCmd.action != null){
				centerCmd.action.run();
			}
		}

		if (GameCanvas.inputKey[12]
				|| BaseScreen.isSoftKeyPressed((byte) 0)) {
			GameCanvas.inputKey[12] = false;
			if (leftCmd != null && leftCmd.action != null)
				leftCmd.action.run();
		}

		if (GameCanvas.inputKey[13]
				|| BaseScreen.isSoftKeyPressed((byte) 1)) {
			GameCanvas.inputKey[13] = false;
			if (rightCmd != null && rightCmd.action != null)
				rightCmd.action.run();
		}

	}

	
	public void paint(Graphics g) {
        // Undoes any translation and resets the clip so labels land at absolute screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

		g.setClip(0,0, GameCanvas.wdith, GameCanvas.hieght);
		// Touch screens get a wider bottom margin, 10 pixels instead of 3.
		int space = 3;
		if (GameCanvas.isTouch)
			space = 10;

		if (leftCmd != null) {
			TextRenderer.renderer.drawString(g, leftCmd.label, 0
					+ 5, GameCanvas.hieght
					- TextRenderer.renderer.getHeight() - space, 0);
		}

		if (centerCmd != null) {
			TextRenderer.renderer.drawString(g, centerCmd.label, GameCanvas.hw,
				GameCanvas.hieght - TextRenderer.renderer.getHeight() -
				space, 2);
		}

		if (rightCmd != null) {
			TextRenderer.renderer.drawString(g, rightCmd.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.renderer.getHeight() - space, 1);
		}
	}

}
