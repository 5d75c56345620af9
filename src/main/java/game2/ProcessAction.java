package game2;

final class ProcessAction implements Command {

	private ItemListScreen2 screen;

	ProcessAction(ItemListScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Leaves the item list screen.
		ItemListScreen2.close(screen);
	}
}
