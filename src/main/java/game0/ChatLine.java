/*
 * Holds a wrapped chat text and a tick count, draws it in a box and removes itself from the
 * overlays when the count runs out.
 */
package game0;

import javax.microedition.lcdui.Graphics;

/**
 * A chat line shown above a player's seat in the room for a number of ticks (an overlay).
 */
public class ChatLine extends Overlay {
    private int ticks;
    private int x;
    private int y;
    private String[] lines = new String[0];

    /**
     * Returns the number of wrapped lines so the caller can size or place around them.
     */
    public int show(int ticks, int x, int y, String text) {
        this.ticks = ticks;
        this.x = x;
        this.y = y;
        this.lines = TextRenderer.smallFont.splitLines(text, 100);
        show();
        return this.lines.length;
    }

    @Override
    public void update() {
        // Counts down once per update; a show of 1 tick is removed on the first update.
        if (--this.ticks <= 0) {
            GameCanvas.overlays.removeElement(this);
        }
    }

    @Override
    public void render(Graphics g) {
        // The box is 104 pixels wide, centred on x, with its bottom edge at y.
        int height = this.lines.length * TextRenderer.smallFont.getHeight() + 4;
        g.setColor(0x103050);
        g.fillRect(this.x - 52, this.y - height, 104, height);
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.smallFont.drawString(g, this.lines[i], this.x, this.y - height + 2 + i * TextRenderer.smallFont.getHeight(), 2);
        }
    }
}
