/*
 * While paused, sends byte 1 and clears the pause flag; otherwise asks a yes/no question, the
 * leave prompt when the local player's state is 5 and the quit prompt otherwise.
 */
package game0;

final class ExitConfirmAction implements Action
{
	@Override
	public final void run()
	{
		if (GameScreen.paused)
		{
			PacketSender.getInstance().sendByteAlt((byte) 1);
			GameScreen.paused = false;
		}
		else if (EntityManager.slots[GameScreen.localPlayer].state == 5)
		{
			GameCanvas.sendYesNo(Strings.leavePrompt(), new ClearAndResetAction());
		}
		else
		{
			GameCanvas.sendYesNo(Strings.quitPrompt(), new CloseAndResetAction());
		}
	}
}
