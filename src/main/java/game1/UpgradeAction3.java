/*
 * Sends status 3 to the server, then shows a waiting dialog.
 */
package game1;

/**
 * Confirms the upgrade.
 */
final class UpgradeAction3 implements Action {
    UpgradeAction3() {
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) 3);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
