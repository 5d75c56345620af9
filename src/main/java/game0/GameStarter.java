/*
 * Shows a loading dialog, initializes the midlet, clears the screen, then puts the owner's screen
 * into state 3 with connect, field-task and sync commands. Any exception is printed, and the
 * commands are then left unset.
 */
package game0;

final class GameStarter implements Runnable
{
	ValidateNameAction owner;

	static ValidateNameAction getOwner(GameStarter starter)
	{
		return starter.owner;
	}

	GameStarter(ValidateNameAction owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		try
		{
			GameCanvas.sendDialog(Strings.loadingText());
			TerrainMidlet.initialize();
			GameCanvas.clean();
			owner.owner.screenState = 3;
			(owner.owner).leftCommand = new MenuCommand(Strings.connectLabel(), new ConnectAction(this));
			(owner.owner).centerCommand = new MenuCommand(Strings.fieldTaskLabel(), new TerrainFieldTask());
			(owner.owner).rightCommand = new MenuCommand(Strings.syncLabel(), new SyncStateAction(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
