/*
 * Flips the login screen's remember setting by calling toggleRemember.
 */
package game2;

final class ToggleRememberAction implements Command {

	private LoginScreen screen;

	ToggleRememberAction(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		screen.toggleRemember();
	}
}
