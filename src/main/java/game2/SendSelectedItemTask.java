/*
 * Command that sends a three-byte packet for the item selected on the item screen.
 */
package game2;

final class SendSelectedItemTask implements Command {

    @Override
    public final void execute() {
        ItemData itemData = (ItemData) screen.items.elementAt(screen.selectedIndex);
        // Middle byte is always 2; time and index keep only their low eight bits.
        PacketSender.getInstance().sendByteTriple((byte) itemData.time, (byte) 2, (byte) screen.selectedIndex);
    }

    SendSelectedItemTask(ItemScreen screen) {
        this.screen = screen;
    }

    private ItemScreen screen;
}
