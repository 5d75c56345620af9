package game1;

/**
 * Closes the room's item panel, or declines an invitation.
 */
final class CloseAction implements Action {
    final BoardRoomScreen owner;

    CloseAction(BoardRoomScreen owner) {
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
            BoardRoomScreen.closeChat(this.owner);
        }
    }
}
