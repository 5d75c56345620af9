/*
 * Sets paging on the map select screen only when mapType is 5, then re-enters that screen.
 */
package game2;

final class StateUpdater implements Command {

	StateUpdater() {
	}

	@Override
	public final void run() {
		if (MapScreen.mapType == 5) {
			MapSelectScreen.instance.paged = true;
		} else {
			MapSelectScreen.instance.paged = false;
		}
		MapSelectScreen.instance.onEnter();
	}
}
