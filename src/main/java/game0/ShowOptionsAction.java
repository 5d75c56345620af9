/*
 * Shows the quit prompt with save on the left, an empty-labelled centre command bound to the same
 * save action, and help on the right, then routes input to that dialog.
 */
package game0;

final class ShowOptionsAction implements Action
{
	private Director owner;

	ShowOptionsAction(Director owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		SaveGameAction saveAction = new SaveGameAction();
		GameCanvas.dialogScreen.show(Strings.quitPrompt(), new MenuCommand(Strings.saveLabel(), saveAction), new MenuCommand("", saveAction), new MenuCommand(Strings.helpLabel(), new HelpScreen()));
		GameCanvas.inputSystem = GameCanvas.dialogScreen;
	}
}
