package game3;

/**
 * Upgrades with coins.
 */
final class PrimaryChoiceAction implements Command2 {
    PrimaryChoiceAction() {
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteE((byte) 0);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
