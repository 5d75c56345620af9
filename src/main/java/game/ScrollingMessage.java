/*
 * A ticker overlay that scrolls queued messages from right to left, one at a time: each starts at
 * the right edge and, once fully past the left edge, is dropped so the next one starts. When the
 * queue empties the overlay removes itself from GameCanvas.overlays.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollingMessage extends OverlayElement {

    private Vector messages = new Vector();
    private int x;
    /**
     * Negative pixel width of the front message; x falling below it means that text has left the
     * screen.
     */
    private int remaining;

    @Override
    public final void update() {
        x -= 2;

        if (x < remaining) {
            x = GameCanvas.wdith;
            messages.removeElementAt(0);
            if (messages.size() > 0)
                remaining = -TextRenderer.metrics.measureWidth((String) messages.elementAt(0));
            else
                GameCanvas.overlays.removeElement(this);
        }
    }

    @Override
    public final void onStart() {
        int i = 0;
        while (i < GameCanvas.overlays.size()) {
            // Another ticker already in the overlay list keeps this one from starting.
            if (((OverlayElement) GameCanvas.overlays.elementAt(i)) instanceof ScrollingMessage)
                return;

            ++i;
        }

        super.onStart();
    }

    @Override
    public final void paint(Graphics g) {
        String message = (String) messages.elementAt(0);

        // paint in game screen
        if (GameCanvas.cScreen == GameState.instance) {
            TextRenderer.body.drawText(g, message, x + 10, 20, 0);
        } else
            TextRenderer.body.drawText(g, message, x + 10, 2, 0);
    }

    public final void addMessage(String message) {
        // Only the first queued message is measured here; later ones are measured in update when
        // they reach the front.
        if (messages.size() == 0)
            remaining = -TextRenderer.metrics.measureWidth(message);

        messages.addElement(message);
        if (messages.size() == 1) {
            x = GameCanvas.wdith;
        }
    }
}
