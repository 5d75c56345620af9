/*
 * Closes the given player list screen through PlayerListScreen.close.
 */
package game2;

final class ProcessAction implements Command {

	private PlayerListScreen screen;

	ProcessAction(PlayerListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		PlayerListScreen.close(screen);
	}
}
