package game1;

/**
 * Asks the server to start the selected level.
 */
final class OpenAction implements Action {
    final LevelScreen owner;

    OpenAction(LevelScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameCanvas.showConfirm(Strings.inviteConfirm(), new ShowDialogAction(this), new CloseDialogAction());
    }
}
