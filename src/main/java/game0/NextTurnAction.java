/*
 * Refuses with a dialog when the local player is ready but is not the selected player; otherwise
 * sends an empty packet and returns to the list screen, or to the Director when no list items
 * exist.
 */
package game0;

final class NextTurnAction implements Action
{
	private RoomScreen owner;

	NextTurnAction(RoomScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		PlayerInfo player = (PlayerInfo) owner.players.elementAt(RoomScreen.getMyIndex(owner));

		if (player.ready && player.id != RoomScreen.getSelectedId(owner))
		{
			GameCanvas.sendDialog(Strings.notAllowedText());
		}
		else
		{
			PacketSender.getInstance().sendEmptyPlain();

			if (ListScreen.items == null)
			{
				Director.instance.show();
			}
			else
			{
				ListScreen.instance.show();
			}
		}
	}
}
