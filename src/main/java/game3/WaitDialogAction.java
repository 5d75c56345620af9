/*
 * Sends request 29 through ServerMessages, then shows a waiting dialog.
 */
package game3;

final class WaitDialogAction implements CommandAction
{
	@Override
	public final void run()
	{
		ServerMessages.getInstance().sendRequest29();
		GameCanvas.sendDialogWating(Strings.waitingText());
	}
}
