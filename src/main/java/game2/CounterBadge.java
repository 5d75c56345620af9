/*
 * Draws a count badge at the top-right of the screen. refresh increments the count and shows the
 * widget, and paint undoes any translation and resets the clip to the full screen, so the badge
 * lands in screen coordinates.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CounterBadge extends Widget {
    public static Image[] sprites;
    public int count;

    public CounterBadge() {
        // The sprite array is static and shared; every construction refills it from
        // BattleScreen.msgImages.
        if (sprites == null) {
            sprites = new Image[2];
        }

        sprites[0] = BattleScreen.msgImages[0];
        sprites[1] = BattleScreen.msgImages[1];
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(Graphics g) {
        // Translating by minus the current offset returns the origin to the screen corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.setColor(0xD9E1F1);
        g.fillRoundRect(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
        g.setColor(0x4772D5);
        g.fillRect(GameCanvas.wdith - 58, 7, 30, 16);
        g.drawImage(sprites[0], GameCanvas.wdith - 56, 9, 0);
        TextRenderer.badgeFont.draw(g, String.valueOf(this.count), GameCanvas.wdith - 32, 9, 2);
    }

    /** One more unread event. */
    public final void refresh() {
        ++this.count;
        this.show();
    }
}
