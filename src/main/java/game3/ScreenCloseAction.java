/*
 * Command action that calls onLeave on its upgrade screen when run.
 */
package game3;

final class ScreenCloseAction implements CommandAction {

	private UpgradeScreen screen;


	ScreenCloseAction(UpgradeScreen obj) {
		this.screen = obj;
	}

	@Override
	public final void run() {
		screen.onLeave();
	}
}
