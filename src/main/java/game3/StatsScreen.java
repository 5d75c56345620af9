/*
 * Paints the background, then the local player's name as a title at GameCanvas.hw, followed by
 * level, money and one row per stat at x 20. The back command is built once in the constructor.
 */
package game3;

import javax.microedition.lcdui.Graphics;

/**
 * The local player's statistics: level, money and the five character stats.
 */
final class StatsScreen extends Screen {
    public static StatsScreen instance;

    StatsScreen() {
        this.rightCommand = new Command(Strings.backLabel(), new BackCommand());
    }

    @Override
    public void paintScreen(Graphics g) {
        Background.paint(g);
        PlayerInfo me = TerrainMidlet.myInfo;
        TextRenderer.titleFont.drawString(g, me.name, GameCanvas.hw, 10, 2);
        TextRenderer.defaultFont.drawString(g, Strings.levelLabel() + ": " + me.level, 20, 40, 0);
        // Joins both currencies on one line: money 1000 and luong 5 give "1000 xu - 5 lượng",
        // because both unit texts start with a space.
        TextRenderer.defaultFont.drawString(g, me.money + Strings.xuUnit() + " - " + me.luong + Strings.luongUnit(), 20, 60, 0);
        for (int i = 0; i < me.stats.length; i++) {
            // Rows start at y 80 and step 18 pixels, so a five-entry stats array puts its last row
            // at 80 + 4 * 18 = 152.
            TextRenderer.defaultFont.drawString(g, String.valueOf(me.stats[i]), 20, 80 + i * 18, 0);
        }
    }
}
