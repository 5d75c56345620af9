/*
 * Sends a packet with no payload, then shows a please-wait dialog.
 */
package game0;

final class ShowWaitAction implements Action {
	@Override
	public final void run() {
		PacketSender.getInstance().sendNoPayload();
		GameCanvas.sendDialogWating(Strings.pleaseWaitText());
	}
}
