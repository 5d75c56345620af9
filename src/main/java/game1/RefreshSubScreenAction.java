/*
 * Refreshes the sub-screen of the ItemListScreen3 it was built with, and does nothing else.
 */
package game1;

final class RefreshSubScreenAction implements Action {
	private ItemListScreen3 game;

	RefreshSubScreenAction(ItemListScreen3 game) {
		this.game = game;
	}

	@Override
	public final void run() {
		this.game.subScreen.refresh();
	}
}
