package game2;

final class StateUpdater implements Command {

	StateUpdater() {
	}

	@Override
	public final void run() {
		// Map type 5 turns on paging before the session is reinitialised.
		if (MapScreen.mapType == 5) {
			GameSession.instance.paged = true;
		} else {
			GameSession.instance.paged = false;
		}
		GameSession.instance.init();
	}
}
