package game3;

/**
 * Asks the server for the notice list again.
 */
final class ListOptionAction implements CommandAction {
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
