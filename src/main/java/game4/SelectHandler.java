package game4;

/** Opens the selected entry of the main menu. */
final class SelectHandler implements Action {
    final EventMenuScreen owner;

    SelectHandler(EventMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.setPendingSelect(true);
    }
}
