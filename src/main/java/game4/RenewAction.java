package game4;

/** Renews the selected item. */
final class RenewAction implements Action {
    final MenuBuilderAction owner;

    RenewAction(MenuBuilderAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sends the list position of the selection, not an item id, as message 33's int.
        MessageSender.getInstance().sendInt33(this.owner.screen.selectedIndex);
    }
}
