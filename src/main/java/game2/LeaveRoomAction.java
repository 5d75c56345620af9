/*
 * Leave-room command for a map screen: it finds the local player's entry, and when leaving is
 * allowed it sends an empty op-15 packet, then shows the session screen, or the main menu when
 * SessionManager.items is null.
 */
package game2;

final class LeaveRoomAction implements Command {
    private MapScreen screen;

    LeaveRoomAction(MapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        // getMyIndex must give a valid index into players, or elementAt throws.
        PlayerInfo player = (PlayerInfo)this.screen.players.elementAt(MapScreen.getMyIndex(this.screen));
        // A ready player can leave only as the room's owner; otherwise a
        // message is shown.
        if (player.ready && player.id != MapScreen.getSelectedId(this.screen)) {
            GameCanvas.sendDialog(Strings.notAllowedText());
        } else {
            PacketSender.getInstance().sendEmptyOp15();
            if (SessionManager.items == null) {
                MainMenuScreen.instance.onEnter();
            } else {
                SessionManager.instance.onShow();
            }
        }

    }
}
