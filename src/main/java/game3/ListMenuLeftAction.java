package game3;

/**
 * Sends the choice of the selected row.
 */
final class ListMenuLeftAction implements Command2 {
    final ListMenu owner;

    ListMenuLeftAction(ListMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteE((byte) this.owner.selectedIndex);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
