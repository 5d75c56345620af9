/*
 * Sends option byte 1 with the type id of the owning mission screen's selected item, narrowed to a
 * byte, then shows the request-sent dialog.
 */
package game3;

final class NotifyAction implements CommandAction {
    private MissionScreen owner;

    NotifyAction(MissionScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerMessages.getInstance().sendOptionalByte((byte) 1, (byte) owner.selectedItem().typeId);
        GameCanvas.sendDialog(Strings.requestSentMessage());
    }
}
