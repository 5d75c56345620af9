package game0;

/**
 * Opens the slot under the cursor: asks the server for its gift once and starts its animation.
 */
final class SelectSlotAction implements Action {
    private final InventoryScreen screen;

    public SelectSlotAction(InventoryScreen screen) {
        this.screen = screen;
    }
    public void run() {
        this.screen.flashing = true;
        // Only acts while no flash runs; the slot is marked empty (-1), so a second pick of the
        // same slot sends nothing.
        if (this.screen.flashTicks == 0) {
            if (this.screen.slotIds[this.screen.cursor] != -1) {
                this.screen.slotIds[this.screen.cursor] = -1;
                this.screen.slots[this.screen.cursor] = new AnimatedSprite();
                this.screen.slots[this.screen.cursor].active = true;
                PacketSender.getInstance().sendByteUndo((byte) this.screen.cursor);
            }
            this.screen.pageIndex++;
        }
    }
}
