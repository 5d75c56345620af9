/*
 * Opens the delete-data confirmation dialog, wiring a data-reset command and a screen-reset action
 * to the same owner.
 */
package game1;

final class ConfirmDialogAction implements Action {
    private PlayerData owner;

    ConfirmDialogAction(PlayerData owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PlayerData owner = this.owner;
        GameCanvas.setActiveSys(
                Strings.deleteDataQuestion(), new ResetDataCommand(owner), new ResetScreenAction(owner));
    }
}
