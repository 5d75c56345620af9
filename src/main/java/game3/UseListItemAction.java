package game3;

/**
 * Uses the selected item of the list.
 */
final class UseListItemAction implements Command2 {
    final ItemListMenuAction owner;

    UseListItemAction(ItemListMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteE((byte) this.owner.panel.selectedIndex);
    }
}
