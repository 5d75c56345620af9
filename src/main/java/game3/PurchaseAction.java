package game3;

final class PurchaseAction implements Command2 {

    private ListMenu owner;

    PurchaseAction(ListMenu screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        // The priority field is used as the item index sent to the server; -1 means nothing is
        // sent.
        byte itemIndex = ((MenuItem) owner.items.elementAt(owner.selectedIndex)).priority;

        if (itemIndex != -1) {
            ServerMessages.getInstance().sendByteD(itemIndex);
            GameCanvas.sendDialogWating(Strings.waitingText());

            // Resets the shared scroll and grid position before the reply arrives.
            GameStrings.scrollY = 0;
            GameStrings.rowIndex = 0;
            GameStrings.colIndex = 0;

            PlayerMapScreen.mapType = ((MenuItem) owner.items.elementAt(owner.selectedIndex)).group;
        }
    }
}
