/*
 * Sends an empty request through MessageSender and then shows a waiting dialog.
 */
package game4;

final class RoomFriendListAction implements Action {
	@Override
	public final void perform() {
		MessageSender.getInstance().sendEmpty29();
		GameCanvas.sendDialogWating(Strings.waitingText());
	}
}
