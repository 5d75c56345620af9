package game2;

final class RefreshAction3 implements Command {

	private LoginScreen screen;

	RefreshAction3(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Flips the remember-login setting on the screen.
		screen.toggleRemember();
	}
}
