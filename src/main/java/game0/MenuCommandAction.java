/*
 * Counts the equip screen's locked items, fills parallel id and amount arrays in list order,
 * unlocks each item, then sends one packet whose form depends on whether any of them had an icon.
 */
package game0;

/**
 * Sends the locked (chosen) items of the equip screen with their chosen amounts; icon items go
 * as uid/amount pairs, the others by slot.
 */
final class MenuCommandAction implements Action {
    private final EquipScreen board;

    public MenuCommandAction(EquipScreen board) {
        this.board = board;
    }
    public void run() {
        // With no items nothing is sent, and busy and resetValue keep their earlier values.
        if (this.board.items.size() == 0) {
            return;
        }
        EquipScreen screen = this.board;
        screen.busy = false;
        int count = 0;
        int i;
        for (i = 0; i < screen.items.size(); ++i) {
            if (((ItemData) screen.items.elementAt(i)).locked) {
                ++screen.resetValue;
            }
        }
        int total = screen.resetValue;
        int[] ids = new int[total];
        int[] amounts = new int[total];
        for (i = 0; i < screen.items.size(); ++i) {
            ItemData item = (ItemData) screen.items.elementAt(i);
            if (item.locked) {
                if (item.hasIcon) {
                    screen.busy = true;
                    ids[count] = (int) item.uid;
                } else {
                    ids[count] = item.slot;
                }
                amounts[count] = (int) item.maxCount;
                ++count;
                item.locked = false;
            }
        }
        // busy ends true if any locked item had an icon, so a single icon item sends the whole
        // list as kind 0 with amounts.
        if (screen.busy) {
            PacketSender.getInstance().sendIdList((byte) 0, (byte) screen.resetValue, ids, amounts);
        } else if (total > 0) {
            // Otherwise only the slots go, under kind 1, and the amounts are dropped.
            PacketSender.getInstance().sendIntListOrShort((byte) 1, ids, (short) -1, (byte) -1);
        }
        // Cleared so the next run counts from zero.
        screen.resetValue = 0;
    }
}
