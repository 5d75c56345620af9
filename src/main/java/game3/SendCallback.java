/*
 * Shows a waiting dialog, then sends the owner's EquipPanel equipped ids to the server as an int
 * array.
 */
package game3;

final class SendCallback implements CommandAction {
	private CheckVersionAction owner;

	SendCallback(CheckVersionAction screen) {
		this.owner = screen;
	}

	@Override
	public final void run() {
		EquipPanel panel = this.owner.owner;
		GameCanvas.sendDialogWating(Strings.waitingText());
		ServerMessages.getInstance().sendIntArray(panel.equippedIds);
	}
}
