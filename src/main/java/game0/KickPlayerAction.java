/*
 * Sends a request carrying the selected mission list entry's id, truncated to a byte, then shows a
 * waiting dialog.
 */
package game0;

final class KickPlayerAction implements Action {
    private MissionListScreen target;

    KickPlayerAction(MissionListScreen missionlistscreen) {
        this.target = missionlistscreen;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteConditional((byte) 1, (byte) this.target.getSelectedEntry().id);
        GameCanvas.sendDialog(Strings.waitMessage());
    }
}
