package game1;

/**
 * Confirms the upgrade.
 */
final class UpgradeAction3 implements Action {
    final ShowMessageAction owner;

    UpgradeAction3(ShowMessageAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendStatus((byte) 3);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
