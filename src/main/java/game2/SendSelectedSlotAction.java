/*
 * Shows a waiting dialog, then sends the selected slot index as opcode 69.
 */
package game2;

final class SendSelectedSlotAction implements Command {
	@Override
	public final void execute() {
		GameCanvas.sendDialogWating(Strings.getWaitingText());
		PacketSender.getInstance().sendByteOp69((byte) SlotSelectScreen.selectedIndex);
	}

}
