package game3;

/**
 * Upgrades with gems.
 */
final class SecondaryChoiceAction implements Command2 {
    SecondaryChoiceAction() {
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendByteE((byte) 1);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
