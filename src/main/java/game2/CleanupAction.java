/*
 * Marks the owner as closing, clears the canvas, then runs the owner's current command action.
 */
package game2;

final class CleanupAction implements Command
{
	private ButtonClickAction state;

	CleanupAction(ButtonClickAction state)
	{
		this.state = state;
  }

	@Override
	public final void execute()
	{
		this.state.owner.closing = true;

		GameCanvas.clean();

		this.state.owner.Current.action.execute();
	}
}
