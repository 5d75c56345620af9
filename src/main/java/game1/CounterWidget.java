package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The unread-mail badge in the top-right corner: a count that shows while it is above zero.
 */
public final class CounterWidget extends BaseView {
    public int count;

    @Override
    public void paint(Graphics g) {
        if (this.count <= 0) {
            return;
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(0xd9e1f1);
        g.fillRoundRect(GameCanvas.wdith - 40, 5, 34, 20, 6, 6);
        TextRenderer.dark.drawString(g, String.valueOf(this.count), GameCanvas.wdith - 23, 8, 2);
    }
}
