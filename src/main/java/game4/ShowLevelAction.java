package game4;

/** Asks for the level choice. */
final class ShowLevelAction implements Action {
    final ItemListScreen3 owner;

    ShowLevelAction(ItemListScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt56(8);
    }
}
