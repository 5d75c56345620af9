package game0;

/**
 * Menu action that passes control to the owner's confirmSelection.
 */
final class ScreenCommand implements Action {
    private GameScreen2 owner;

    ScreenCommand(GameScreen2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.confirmSelection();
    }
}
