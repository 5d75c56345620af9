/*
 * Shows a chat line in a white box above a point for a set number of ticks. show wraps the text at
 * 100 pixels and stores the position, each update counts one tick down, and the bubble removes
 * itself from GameCanvas.widgets at zero.
 */
package game3;

import javax.microedition.lcdui.Graphics;

/**
 * A chat line shown above a player's slot in the room for a number of ticks.
 */
final class ChatBubble extends Widget {
    private int ticks;
    private int x;
    private int y;
    private String[] lines = new String[0];

    ChatBubble() {
    }

    public void show(int ticks, int x, int y, String text) {
        this.ticks = ticks;
        this.x = x;
        this.y = y;
        this.lines = TextRenderer.smallFont.splitLines(text, 100);
        show();
    }

    @Override
    public void update() {
        if (--this.ticks <= 0) {
            GameCanvas.widgets.removeElement(this);
        }
    }

    @Override
    public void paint(Graphics g) {
        // Box height is the line count times the small-font height plus 4, drawn upward from y;
        // two lines at height 12 give 28.
        int height = this.lines.length * TextRenderer.smallFont.getHeight() + 4;
        g.setColor(0xFFFFFF);
        g.fillRect(this.x - 52, this.y - height, 104, height);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.listFont.drawString(g, this.lines[i], this.x, this.y - height + 2 + i * TextRenderer.smallFont.getHeight(), 2);
        }
    }
}
