package game3;

/**
 * The five betting slots of a table round: the amount put on each, the running totals, which
 * slots changed and which still take bets.
 */
final class SpriteSheet {
    public short[] slotAmounts = new short[5];
    public long[] slotTotals = new long[5];
    public byte[] slotDirty = new byte[5];
    public byte[] slotStatus = new byte[5];
    public byte[] buffer = new byte[5];
    public int selectedSlot;
    public boolean dirty;

    /** Takes back every amount of the round. */
    public void reset() {
        for (int i = 0; i < 5; i++) {
            TerrainMidlet.myInfo.money += this.slotTotals[i];
            this.slotAmounts[i] = 0;
            this.slotTotals[i] = 0;
            this.slotDirty[i] = 0;
            this.slotStatus[i] = 1;
        }
    }

    /** Sends the changed slots and closes the round. */
    public void finish() {
        for (int i = 0; i < 5; i++) {
            if (this.slotDirty[i] != 0) {
                ServerMessages.getInstance().sendByteInt((byte) i, this.slotAmounts[i]);
                this.slotDirty[i] = 0;
            }
        }
    }
}
