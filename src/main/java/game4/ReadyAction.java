package game4;

/** The room's right soft key while the item list is open: puts the chosen item into the cell. */
final class ReadyAction implements Action {
    final BattleMenu owner;

    ReadyAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new CloseAction(this.owner).run();
    }
}
