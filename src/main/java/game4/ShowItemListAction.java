package game4;

/** Joins the selected board of the room shown. */
final class ShowItemListAction implements Action {
    final BoardListScreen owner;

    ShowItemListAction(BoardListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads the board at BoardListScreen's static selected index; the cast expects every item
        // there to be a Settings.
        Settings board = (Settings) BoardListScreen.items.elementAt(BoardListScreen.selectedIndex);
        // Combines the owner's itemIndex with the board's kind and text for the join request.
        new SetRoomAndSendAction(this.owner.itemIndex, board.kind, board.text).run();
    }
}
