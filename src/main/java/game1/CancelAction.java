/*
 * Re-enters the screen held in ItemMenu's returnScreen, leaving the menu.
 */
package game1;

final class CancelAction implements Action {
	CancelAction() {
	}

	@Override
	public final void run() {
		ItemMenu.instance.returnScreen.onEnter();
	}
}
