package game2;

final class StateUpdater implements Command {

	StateUpdater() {
	}

	@Override
	public final void run() {
		// Map type 5 turns on paging before the session is reinitialised.
		if (MapScreen.mapType == 5) {
			ListScreen2.instance.paged = true;
		} else {
			ListScreen2.instance.paged = false;
		}
		ListScreen2.instance.onEnter();
	}
}
