package game3;

import javax.microedition.lcdui.Graphics;

/**
 * The local player's level and progress towards the next one, as a bar.
 */
final class LevelBar {
    static void draw(Graphics g, int x, int y) {
        PlayerInfo me = TerrainMidlet.myInfo;
        g.setColor(0x202020);
        g.fillRect(x, y, 80, 8);
        g.setColor(0x40C040);
        g.fillRect(x, y, 80 * Math.max(0, Math.min(100, me.levelPercent)) / 100, 8);
        TextRenderer.smallFont.drawString(g, Strings.levelLabel() + " " + me.level, x + 85, y - 3, 0);
    }
}
