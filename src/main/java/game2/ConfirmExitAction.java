package game2;

/**
 * Returns to the parent's screen and then clears the canvas.
 */
final class ConfirmExitAction implements Command {
    private ExitScreen owner;

    ConfirmExitAction(ExitScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.parent.screen.show();
        GameCanvas.clean();
    }
}
