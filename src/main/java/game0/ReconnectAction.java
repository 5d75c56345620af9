/*
 * Sends a packet with no payload, then shows a waiting dialog.
 */
package game0;

final class ReconnectAction implements Action {
    @Override
    public final void run() {
        PacketSender.getInstance().sendNoPayload();
        GameCanvas.sendDialogWating(Strings.getWaitText());
    }
}
