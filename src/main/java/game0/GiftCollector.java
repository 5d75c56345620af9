/*
 * Action on an InventoryScreen that marks it dirty and, only in mode 0, works on the slot under
 * the cursor. A used slot gets a fresh active AnimatedSprite, and its id becomes -1. The cursor
 * index is then sent through sendByteUndo.
 */
package game0;

final class GiftCollector implements Action {
    private InventoryScreen owner;

    GiftCollector(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StringBuffer buffer = new StringBuffer("[ho] gift thu ");
        buffer.append(this.owner.cursor);
        buffer.append(" = ");
        buffer.append(this.owner.slotIds[this.owner.cursor]);
        this.owner.dirty = true;
        if (this.owner.mode == 0) {
            // A slot whose id is already -1 is left alone and sends nothing, yet scrollOffset
            // still advances.
            if (this.owner.slotIds[this.owner.cursor] != -1) {
                this.owner.slotIds[this.owner.cursor] = -1;
                this.owner.slots[this.owner.cursor] = new AnimatedSprite();
                this.owner.slots[this.owner.cursor].active = true;
                PacketSender.getInstance().sendByteUndo((byte)this.owner.cursor);
            }
            ++this.owner.scrollOffset;
        }
    }
}
