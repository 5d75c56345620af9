/*
 * Stores the player entity's current position as its recorded position and calls resetSecond on
 * the backdrop. It then lowers the screen's combo count by one through GameScreen's static
 * accessors.
 */
package game4;

final class UndoMoveAction implements Action
{
	private GameScreen screen;

	UndoMoveAction(GameScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void execute()
	{
		UnitManager.entities[GameScreen.playerIndex].recordedX = UnitManager.entities[GameScreen.playerIndex].posX;
		UnitManager.entities[GameScreen.playerIndex].recordedY = UnitManager.entities[GameScreen.playerIndex].posY;
		GameScreen.backdrop.resetSecond();
		GameScreen.setComboCount(this.screen, GameScreen.getComboCount(this.screen) - 1);
	}
}
