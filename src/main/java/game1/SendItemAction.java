/*
 * Sends option 1 with the selected task's id, narrowed to a byte, to the server, then shows the
 * request-sent dialog.
 */
package game1;

final class SendItemAction implements Action {
	private QuestListScreen owner;

	SendItemAction(QuestListScreen questlistscreen) {
		this.owner = questlistscreen;
	}

	@Override
	public final void run() {
		ServerMessenger.getInstance().sendOptionalByte((byte) 1,
				(byte) owner.getSelectedTask().id);
		GameCanvas.sendDialog(Strings.requestSentText());
	}
}
