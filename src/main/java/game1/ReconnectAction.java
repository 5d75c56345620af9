package game1;

/**
 * The room menu's seat change: asks to move to another seat (71, no payload) and waits; the answer 71 [id, seat]
 * moves the player there.
 */
final class ReconnectAction implements Action {
    ReconnectAction() {
    }

    @Override
    public void run() {
        ServerMessenger.getInstance().sendDisconnect();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
