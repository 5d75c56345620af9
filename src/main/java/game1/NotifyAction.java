/*
 * Enters the level screen once LevelScreen.ready is set; otherwise enters the game menu.
 */
package game1;

final class NotifyAction implements Action {
	NotifyAction() {
	}

	@Override
	public final void run() {
		if (!LevelScreen.ready) {
			GameMenu.instance.onEnter();
		} else {
			LevelScreen.current.onEnter();
		}
	}
}
