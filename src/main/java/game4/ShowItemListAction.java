package game4;

/** Shows the player's items. */
final class ShowItemListAction implements Action {
    final ItemListScreen3 owner;

    ShowItemListAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt56(5);
    }
}
