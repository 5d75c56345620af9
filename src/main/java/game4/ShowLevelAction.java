package game4;

/** Asks for the room's boards again. */
final class ShowLevelAction implements Action {
    final BoardListScreen owner;

    ShowLevelAction(BoardListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BoardListScreen.useSelectedItem(this.owner);
    }
}
