/*
 * Lists the battle menu's players, skipping the local player and slots with id -1. Each becomes a
 * command running CheckAndSendAction for that player, and the list is shown from index 0.
 */
package game4;

import java.util.Vector;

final class ShowPlayerListAction implements Action
{

    ShowPlayerListAction(BattleMenu _menu)
    {
        menu = _menu;
    }

    @Override
	public final void run()
    {
        Vector PlayerInfo = new Vector();
        for(int i = 0; i < menu.players.size(); i++)
        {
            PlayerInfo tmpInfo = (PlayerInfo)menu.players.elementAt(i);
            if(tmpInfo.id != TerrainMidlet.myInfo.id && tmpInfo.id != -1)
                PlayerInfo.addElement(new Command(tmpInfo.name, new CheckAndSendAction(tmpInfo)));
        }

        GameCanvas.listMenu.show(PlayerInfo, 0);
    }

    private BattleMenu menu;
}
