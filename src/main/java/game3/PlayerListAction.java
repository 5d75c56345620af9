/*
 * Builds an option list of the players on the owner's map screen and shows it from index 0.
 */
package game3;

import java.util.Vector;

final class PlayerListAction implements CommandAction {
  PlayerListAction(PlayerMenuAction outerObj) {
    this.parent = outerObj;
  }

  private PlayerMenuAction parent;

  @Override
  public final void run() {
    PlayerMapScreen screen = this.parent.owner;
        Vector entries = new Vector();
        int i = 0;
        while (i < screen.players.size()) {
            PlayerInfo info = (PlayerInfo)screen.players.elementAt(i);
            // Skips the local player and entries with id -1; each remaining player gets a command,
            // labelled with its name, that runs its info action.
            if (info.id != TerrainMidlet.myInfo.id && info.id != -1) {
                entries.addElement(new Command(info.name, new PlayerInfoAction(info)));
            }
            ++i;
        }
        GameCanvas.optionList.show(entries, 0);
  }
}
