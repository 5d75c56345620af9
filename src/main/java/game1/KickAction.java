package game1;

import java.util.Vector;

/**
 * The room menu's "Kick..": asks to kick a player from the room.
 */
final class KickAction implements Action {
    final MenuListener owner;

    KickAction(MenuListener owner) {
        this.owner = owner;
    }

    /** Lists the other players; the one chosen is asked out of the room with 11 [id], as the sisters' kick. */
    @Override
    public void run() {
        Vector items = new Vector();
        for (int i = 0; i < owner.screen.players.size(); i++) {
            final PlayerInfo player = owner.screen.players.elementAt(i);
            if (player.id != TerrainMidlet.myInfo.id && player.id != -1) {
                items.addElement(new MenuCommand(player.name, new Action() {
                    public void run() {
                        ServerMessenger.getInstance().sendInt(player.id);
                    }
                }));
            }
        }
        GameCanvas.scrollMenu.setItems(items, 0);
    }
}
