package game3;

/**
 * Asks the server for the notice list again.
 */
final class ListOptionAction implements Command2 {
    final MainMenuAction owner;

    ListOptionAction(MainMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendNoArgs71();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
