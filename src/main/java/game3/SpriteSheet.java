package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class SpriteSheet {
    public void finish() {
    }
    public void reset() {
    }
    public int buffer;
    public boolean dirty;
    public int selectedSlot;
    public short[] slotAmounts;
    public int[] slotDirty;
    public int[] slotStatus;
    public int[] slotTotals;
}
