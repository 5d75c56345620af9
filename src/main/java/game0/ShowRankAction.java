/*
 * Builds one menu entry per room player other than the local player and empty slots with id -1;
 * each entry selects its player. The menu opens at index 0 and is empty when no one qualifies.
 */
package game0;

import java.util.Vector;

final class ShowRankAction implements Action
{
	private PlayerMenuAction owner;

	ShowRankAction(PlayerMenuAction owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		int i = 0;
		PlayerInfo player = null;
		RoomScreen room = owner.owner;
		Vector items = new Vector();

		for (i = 0; i < room.players.size(); ++i)
		{
			player = (PlayerInfo) room.players.elementAt(i);
			int id = player.id;
			if (id != TerrainMidlet.myInfo.id && id != -1)
			{
				items.addElement(new MenuCommand(player.name, new SelectPlayerAction(player)));
			}
		}

		GameCanvas.optionMenu.show(items, 0);
	}
}
