/*
 * Sends a true flag with -1 through the packet sender, then shows a waiting dialog.
 */
package game0;

final class LeaveRoomAction implements Action {
    @Override
    public final void run() {
        PacketSender.getInstance().sendBoolInt(true, -1);
        GameCanvas.sendDialog(Strings.waitMessage());
    }
}
