/*
 * Sends opcode 74 with index minus statCount and 1 when the player's level meets the selected
 * slot's requirement; otherwise shows the not-enough text.
 */
package game2;

final class PurchaseAction implements Command {
	@Override
	public final void execute() {
		if (TerrainMidlet.myInfo.level >= SlotSelectScreen.subLevels[SlotSelectScreen.selectedIndex]) {
			PacketSender.getInstance().sendBytePairOp74((byte) (SlotSelectScreen.selectedIndex - SlotSelectScreen.statCount), (byte) 1);
			GameCanvas.sendDialog(Strings.getRequestSentText());
		} else {
			GameCanvas.sendDialog(Strings.getNotEnoughText());
		}
	}
}
