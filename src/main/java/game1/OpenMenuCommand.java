package game1;

/**
 * Leaves the main menu: asks before quitting.
 */
final class OpenMenuCommand implements Action {
    final GameMenu owner;

    OpenMenuCommand(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.showConfirm(Strings.exitLabel() + "?", new CloseMenuAction(this.owner), new CloseDialogAction());
    }
}
