/*
 * Read-only achievements screen. Public fields set from outside hold the coin totals, title, rank,
 * win and game counts, experience bonus and avatar. paint lays these out in a centered column over
 * the backdrop, together with the player's name, level and experience bar from
 * TerrainMidlet.myInfo. Only the right soft key is set, bound to CloseStatsAction, and update and
 * tick add nothing of their own.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatsScreen extends GameScreen {

    public StatsScreen() {
        rightCommand = new MenuCommand(Strings.statsRightLabel(), new CloseStatsAction());
    }

    public long totalCoins;
    public long coins;
    public String title;
    public int rank;
    public int wins;
    public int games;
    public int expBonus;
    public long expBase;
    public Image avatar;
    public static StatsScreen instance;

    @Override
    public final void update() {
        super.update();
    }

    @Override
    public final void paint(Graphics g) {
        Backdrop.draw(g);
        TextRenderer.titleFont.drawString(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
        PlayerInfo p = TerrainMidlet.myInfo;
        String playerName = p.name;
        if (avatar != null) {
            // The avatar sits 20 pixels left of the centered name.
            g.drawImage(avatar, GameCanvas.wdith / 2 - TextRenderer.normalFont.stringWidth(playerName) / 2 - 20, 41, 0);
        }
        TextRenderer.normalFont.drawString(g, playerName, GameCanvas.wdith / 2, 40, 2);
        g.drawImage(BattleScreen.quanHamImg, GameCanvas.wdith / 2 - 20, 60, 0);
        TextRenderer.normalFont.drawString(g, String.valueOf(rank), GameCanvas.wdith / 2 + 3, 62, 0);
        TextRenderer.normalFont.drawString(g, "(" + title + ")", GameCanvas.wdith / 2, 80, 2);
        TextRenderer.infoFont.drawString(g, coins + Strings.primaryCurrency() + " - " + totalCoins + Strings.secondaryCurrency(), GameCanvas.wdith / 2, 100, 2);
        // The "+" before the bonus becomes a plain space when expBase + expBonus is below zero.
        TextRenderer.normalFont.drawString(g, "Level " + p.level + ((expBase + expBonus < 0L) ? " " : " +")
                + expBonus + "%", GameCanvas.wdith / 2, 120, 2);
        g.setColor(0x17393E);
        // Experience bar: a dark frame 102 by 17 pixels, an inner track 100 by 15, and a fill
        // p.expBarWidth pixels wide, with wins/games drawn over it.
        g.fillRect(GameCanvas.wdith / 2 - 50, 145, 50 * 2 + 2, 16 + 1);
        g.setColor(0x24496D);
        g.fillRect(GameCanvas.wdith / 2 - 49, 146, 50 * 2, 15);
        g.setColor(0xFFDB49);
        g.fillRect(GameCanvas.wdith / 2 - 49, 146, p.expBarWidth, 15);
        TextRenderer.normalFont.drawString(g, wins + "/" + games, GameCanvas.wdith / 2, 145, 2);
        super.paint(g);
    }

    @Override
    public final void tick() {
    }
}
