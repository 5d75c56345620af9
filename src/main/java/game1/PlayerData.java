package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gold put into the five stats before it is sent: per stat the amount added this time, the
 * running total, whether it changed and whether it can still take gold; selected is the stat
 * being raised.
 */
public final class PlayerData {
    public static final int STATS = 5;
    /** The five stat icons, 16 pixels each, stacked. */
    public static Image iconSheet = BaseScreen.load("/stat.png");

    public short[] amounts = new short[STATS];
    public long[] totals = new long[STATS];
    public byte[] changed = new byte[STATS];
    public byte[] states = new byte[STATS];
    public byte[] flags = new byte[STATS];
    public int selected;
    public boolean closeRequested;

    /** Gives back the gold not yet sent and clears the amounts. */
    public void resetData() {
        for (int i = 0; i < STATS; i++) {
            TerrainMidlet.myInfo.gold += this.amounts[i];
            this.totals[i] -= this.amounts[i];
            this.amounts[i] = 0;
            this.changed[i] = 0;
            this.states[i] = 1;
        }
    }

    /** The player's money and gold, bottom left of the room. */
    public static void drawStats(Graphics g, int x, int y) {
        PlayerInfo me = TerrainMidlet.myInfo;
        TextRenderer.white.drawString(g, me.money + Strings.currencyText() + " - " + me.gold + Strings.goldUnit(), x, y, 0);
    }
}
