package game3;

import javax.microedition.lcdui.Graphics;

/**
 * A battle message (damage, money won) that rises from the bottom of the screen once the battle
 * loop has started it, and leaves after 80 ticks.
 */
public final class FloatingText {
    private final String text;
    private int y = GameCanvas.hieght - 50;
    private int timer;
    public boolean started;

    public FloatingText(String text) {
        this.text = text;
    }

    public final void update() {
        if (this.started) {
            this.y -= 2;
            if (++this.timer == 80) {
                GameState.instance.widgets.removeElement(this);
            }
        }
    }

    public final void draw(Graphics g) {
        if (this.started) {
            TextRenderer.textFont.drawString(g, this.text, GameCanvas.hw, this.y, 3);
        }
    }
}
