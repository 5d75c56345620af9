/*
 * Sends the shop's selected entry id, cut to one byte, with the fixed values 1 and -1.
 */
package game0;

final class StatusSendTask implements Action {
    private ItemShopMenuAction holder;

    StatusSendTask(ItemShopMenuAction action) {
        this.holder = action;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteTriple((byte)((int)this.holder.owner.getSelectedEntry().id), (byte)1, (byte)-1);
    }
}
