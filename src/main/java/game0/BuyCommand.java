/*
 * Acts on the highlighted ListMenu row: it sends that row's state byte, shows a waiting dialog,
 * rewinds ListScreen's scroll and selection, and sets RoomScreen.mode from the row's labelIndex.
 */
package game0;

final class BuyCommand implements Action {
    private ListMenu menu;

    BuyCommand(ListMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void run() {
        ListMenu menu = this.menu;
        byte stateByte = ((MenuItem) menu.items.elementAt(menu.selected)).state;
        // A state of -1 marks a row with nothing to send, so the method returns before any packet
        // or screen change.
        if (stateByte == -1) {
            return;
        }
        PacketSender.getInstance().sendByteToggle(stateByte);
        GameCanvas.sendDialogWating(Strings.getWaitingMessage());
        ListScreen.scrollOffset = 0;
        ListScreen.scrollTarget = 0;
        ListScreen.selectedIndex = 0;
        RoomScreen.mode = ((MenuItem) menu.items.elementAt(menu.selected)).labelIndex;
    }
}
