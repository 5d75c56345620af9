/*
 * Command that shows a waiting dialog, then sends the equipped ids of the owning action's equip
 * menu through the packet sender.
 */
package game2;

final class ConfirmRequestAction implements Command {
	private CheckSaveAction owner;

	ConfirmRequestAction(CheckSaveAction owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		EquipMenu menu = this.owner.owner;
		// The dialog is shown before sending, so it is already up while the request is out.
		GameCanvas.sendDialogWating(Strings.waitingText());
		PacketSender.getInstance().sendIntArray(menu.equippedIds);
	}
}
