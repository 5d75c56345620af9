/*
 * On confirm, sends an empty op-29 packet and shows the waiting dialog.
 */
package game2;

final class WaitingDialogAction implements Command {
	WaitingDialogAction() {
	}

	@Override
	public final void onConfirm() {
		PacketSender.getInstance().sendEmptyOp29();
		GameCanvas.sendDialogWating(Strings.waitingText());
	}
}
