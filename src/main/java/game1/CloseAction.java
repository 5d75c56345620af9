package game1;

/**
 * Closes the room's item panel, or declines an invitation.
 */
final class CloseAction implements Action {
    final GameScreen2 owner;

    CloseAction(GameScreen2 owner) {
        this.owner = owner;
    }

    /** Declines an invitation: the dialog closes. */
    CloseAction() {
        this.owner = null;
    }

    @Override
    public void run() {
        if (this.owner == null) {
            GameCanvas.clean();
        } else {
            GameScreen2.closeChat(this.owner);
        }
    }
}
