/*
 * Base for a three-slot soft-key bar. handleKeys polls the canvas key flags and held touch
 * regions, then runs the centre, left or right command's action. paint draws the present labels
 * along the bottom edge. Subclasses fill the protected command fields and may override onSelect,
 * which does nothing here.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public abstract class CommandBar {

    public void onSelect(int index) {
    }

    public void handleKeys() {
        if (GameCanvas.inputKey[5] || Screen.isHeld((byte) 2)) {
            // Clearing the flag consumes the key press so it fires once; the held check is not
            // cleared here, so it fires on every call while held.
            GameCanvas.inputKey[5] = false;
            if (this.centerCommand != null && this.centerCommand.action != null) {
                this.centerCommand.action.run();
            }
        }
        if (GameCanvas.inputKey[12] || Screen.isHeld((byte) 0)) {
            GameCanvas.inputKey[12] = false;
            if (this.leftCommand != null && this.leftCommand.action != null) {
                this.leftCommand.action.run();
            }
        }
        if (GameCanvas.inputKey[13] || Screen.isHeld((byte) 1)) {
            GameCanvas.inputKey[13] = false;
            if (this.rightCommand != null && this.rightCommand.action != null) {
                this.rightCommand.action.run();
            }
        }
    }

    public void paint(Graphics g) {
        int y;

        // Cancels any translation left by earlier drawing and clips to the whole screen, so the
        // labels land at absolute coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // On touch screens the labels sit 10 pixels above the bottom line instead of 3.
        if (GameCanvas.isTouch) {
            y = 10;
        } else {
            y = 3;
        }
        if (this.leftCommand != null) {
            TextRenderer.main.drawText(g, this.leftCommand.label, 5, GameCanvas.hieght - TextRenderer.main.getLineHeight() - y, 0);
        }
        if (this.centerCommand != null) {
            TextRenderer.main.drawText(g, this.centerCommand.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.main.getLineHeight() - y, 2);
        }
        if (this.rightCommand != null) {
            TextRenderer.main.drawText(g, this.rightCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.main.getLineHeight() - y, 1);
        }
    }
    protected Command leftCommand;
    protected Command centerCommand;
    protected Command rightCommand;
}
