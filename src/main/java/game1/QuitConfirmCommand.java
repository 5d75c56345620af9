/*
 * Shows the quit text with a question mark in a confirm dialog: leave the game, or just close the
 * dialog.
 */
package game1;

/**
 * Asks before leaving the battle.
 */
final class QuitConfirmCommand implements Action {
    QuitConfirmCommand() {
    }

    @Override
    public void run() {
        GameCanvas.showConfirm(Strings.quitText() + "?", new LeaveGameAction(), new CloseDialogAction());
    }
}
