package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Night/fog maps: a dark veil over the view with a clear circle around the local tank.
 */
final class Fog {
    static void fill(Graphics g, int x, int y, int width, int height) {
        Tank me = PlayerSlots.getLocalSlot();
        g.setColor(0x101020);
        if (me == null) {
            g.fillRect(x, y, width, height);
            return;
        }
        int r = 80;
        g.fillRect(x, y, width, Math.max(0, me.y - r - y));
        g.fillRect(x, me.y + r, width, Math.max(0, y + height - me.y - r));
        g.fillRect(x, me.y - r, Math.max(0, me.x - r - x), r * 2);
        g.fillRect(me.x + r, me.y - r, Math.max(0, x + width - me.x - r), r * 2);
    }
}
