/*
 * Widget that scrolls queued text messages right to left, one at a time. update moves the front
 * message 2 pixels per call. Once scrollX drops below the negative text width held in delayFrames,
 * update removes that message, restarts at the screen's right edge with the next one, and takes
 * the widget out of GameCanvas.widgets when none remain.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageTicker extends Widget {

    private Vector messages = new Vector();

    private int scrollX;

    private int delayFrames;

    @Override
    public final void update() {
        this.scrollX -= 2;

        // A 60-pixel message starting at a width of 240 lasts 151 updates, until scrollX reaches
        // -62.
        if (this.scrollX < this.delayFrames) {
            this.scrollX = GameCanvas.wdith;
            this.messages.removeElementAt(0);
            if (this.messages.size() <= 0) {
                GameCanvas.widgets.removeElement(this);
                return;
            }
            this.delayFrames = -TextRenderer.measureFont.stringWidth((String) this.messages
                    .elementAt(0));
        }
    }

    /**
     * Adds and resets the message scrolling ticker
     * 
     * @param p_message message to add to the scroller
     */
    public final void addMessage(String p_message) {
        // Only a message that arrives at an empty queue sets the width and start position here;
        // later ones get theirs in update when they reach the front.
        if (this.messages.size() == 0) {
            this.delayFrames = -TextRenderer.measureFont.stringWidth(p_message);
        }

        this.messages.addElement(p_message);
        if (this.messages.size() == 1) {
            this.scrollX = GameCanvas.wdith;
        }
    }

    /**
     * Shows the ticker unless one is already shown.
     */
    @Override
    public final void show() {
        for (int i = 0; i < GameCanvas.widgets.size(); i++) {
            if (((Widget) GameCanvas.widgets.elementAt(i)) instanceof MessageTicker) {
                return;
            }
        }
        super.show();
    }

    /**
     * Draws the messages scroller onto the screen.
     */
    @Override
    public final void paint(Graphics p_graphics) {
        // Needs at least one message; update removes the widget as soon as the queue empties.
        String v_message = (String) this.messages.elementAt(0);

        if (GameCanvas.cScreen != BattleScreen.instance) {
            TextRenderer.normalFont.drawString(p_graphics, v_message,
                    this.scrollX + 10, 2, 0);
        } else {
            TextRenderer.normalFont.drawString(p_graphics, v_message,
                    this.scrollX + 10, 20, 0);
        }
    }

    /** Queues a message and shows the ticker. */
    public final void show(String message) {
        this.addMessage(message);
    }

    public final void start() {
        // Goes through show, so no second ticker is added while one is in the widget list.
        this.show();
    }
}
