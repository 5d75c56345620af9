/*
 * Shows a waiting dialog, then sends GameState.first to the server as a one-byte selection.
 */
package game1;

final class SendSelectionAction implements Action{

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        ServerMessenger.getInstance().sendSelection((byte) GameState.first);
    }
    
}
