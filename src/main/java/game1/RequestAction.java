package game1;

/**
 * Sends the request the main menu asked to confirm.
 */
final class RequestAction implements Action {
    final GameMenu owner;

    RequestAction(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendGuardedRequest();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
