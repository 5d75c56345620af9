package game3;

/**
 * Shows the menu of the confirm action's owner, then clears the canvas state.
 */
final class ExitAction2 implements Command2 {

    private ConfirmNameAction owner;

    ExitAction2(ConfirmNameAction screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.owner.menu.show();
        GameCanvas.clean();
    }
}
