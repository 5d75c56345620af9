package game4;

/** Joins the selected board of the room shown. */
final class ShowItemListAction implements Action {
    final ItemListScreen3 owner;

    ShowItemListAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Settings board = (Settings) ItemListScreen3.items.elementAt(ItemListScreen3.selectedIndex);
        new SetRoomAndSendAction(this.owner.itemIndex, board.kind, board.text).run();
    }
}
