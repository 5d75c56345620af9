/*
 * Forwards the command to the main menu screen's back handler.
 */
package game2;

final class MainMenuBackAction implements Command
{
	private MainMenuScreen screen;

	MainMenuBackAction(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void execute()
	{
		this.screen.onBack();
	}
}
