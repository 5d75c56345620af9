package game4;

import javax.microedition.lcdui.Graphics;

/**
 * The five-slot transfer table: the gold the player puts into each slot, the slot totals, which
 * slots changed this round and are still open, and the player's picks.
 */
public class GameContext extends BaseScreen2 {
    public static final int SLOTS = 5;
    public int selectedSlot;
    public int[] slotAmounts = new int[SLOTS];
    public long[] slotTotals = new long[SLOTS];
    public byte[] slotChanged = new byte[SLOTS];
    public int[] slotStates = new int[SLOTS];
    public int[] selections = new int[SLOTS];
    public int[] available = new int[SLOTS];
    public byte[] flags = new byte[SLOTS];
    public boolean closeRequested;
    private long balance;

    public static int[] getAmounts(GameContext context) {
        return context.slotAmounts;
    }

    public static void setBalance(GameContext context, long balance) {
        context.balance = balance;
    }

    /** Clears the round: no gold in any slot and nothing picked. */
    public void reset() {
        for (int i = 0; i < SLOTS; i++) {
            this.slotAmounts[i] = 0;
            this.slotChanged[i] = 0;
            this.selections[i] = 0;
        }
        this.selectedSlot = 0;
    }

    /** The player's gold and gems at (x, y). */
    public static void drawStatus(Graphics g, int x, int y) {
        TextRenderer.infoFont.drawString(g, TerrainMidlet.myInfo.gold + Strings.coinUnit() + " - "
                + TerrainMidlet.myInfo.gems + Strings.gemUnit(), x, y, 0);
    }
}
