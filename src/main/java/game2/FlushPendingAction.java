/*
 * Sends an EquipScreen's pending items to the server in one packet and clears their pending flags.
 * It counts them into pendingCount, copies each item's id (longId when useLong) and longAmount
 * into parallel arrays, and picks the packet form by whether any pending item used a long id.
 */
package game2;

final class FlushPendingAction implements Command {
    private EquipScreen queue;

    FlushPendingAction(EquipScreen queue) {
        this.queue = queue;
    }

    @Override
    public final void execute() {
        // An empty queue sends nothing and leaves pendingCount as it is.
        if (this.queue.items.size() != 0) {
            this.queue.active = false;

            for(int i = 0; i < this.queue.items.size(); ++i) {
                if (((Item)this.queue.items.elementAt(i)).pending) {
                    ++this.queue.pendingCount;
                }
            }

            int count = this.queue.pendingCount;
            int[] ids = new int[count];
            int[] amounts = new int[count];
            int slot = 0;

            for(int i = 0; i < this.queue.items.size(); ++i) {
                Item item = (Item)this.queue.items.elementAt(i);
                if (item.pending) {
                    if (item.useLong) {
                        this.queue.active = true;
                        // The casts to int keep only the low 32 bits of longId and longAmount.
                        ids[slot] = (int)item.longId;
                    } else {
                        ids[slot] = item.id;
                    }

                    amounts[slot] = (int)item.longAmount;
                    ++slot;
                    item.pending = false;
                }
            }

            if (this.queue.active) {
                // Example: two pending items, one with useLong, set active and send the pair form
                // with count 2.
                PacketSender.getInstance().sendByteIntPairs((byte)0, (byte)this.queue.pendingCount, ids, amounts);
            } else {
                // Without long ids, the full id array is sent once.
                if (count > 0) {
                    PacketSender.getInstance().sendMixedArrays((byte)1, ids, (short)-1, (byte)-1);
                }
            }

            // Reset so that the next flush counts from zero.
            this.queue.pendingCount = 0;
        }
    }
}
