/*
 * Opens the item list over this room; its back command returns here.
 */
package game1;

final class OpenMessagesAction implements Action {
	private BoardRoomScreen host;

	OpenMessagesAction(BoardRoomScreen host) {
		this.host = host;
	}

	@Override
	public final void run() {
		ItemListScreen3.instance.showSubScreen(host);
	}
}
