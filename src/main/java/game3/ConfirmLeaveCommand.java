/*
 * When the stored player is busy, shows the busy text in a dialog; otherwise sends that player's
 * id to the server.
 */
package game3;

final class ConfirmLeaveCommand implements Action {
    private final PlayerInfo session;

    ConfirmLeaveCommand(PlayerInfo playerInfo) {
        this.session = playerInfo;
    }

    @Override
    public final void run() {
        if (this.session.busy) {
            GameCanvas.sendDialog(Strings.busyText());
        } else {
            ServerMessages.getInstance().sendInt(this.session.id);
        }
    }
}
