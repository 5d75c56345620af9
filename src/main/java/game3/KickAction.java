/*
 * Builds an option list from the players held by the owner's owner, one Command per other player
 * that carries a ConfirmLeaveCommand for them, and shows it starting at its first entry.
 */
package game3;

/**
 * Lists the other players so the host can remove one from the room.
 */
final class KickAction implements CommandAction {
    final PlayerMenuAction owner;

    KickAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        java.util.Vector entries = new java.util.Vector();
        for (int i = 0; i < this.owner.owner.players.size(); i++) {
            PlayerInfo info = (PlayerInfo) this.owner.owner.players.elementAt(i);
            // Leaves out the local player, matched by id, and seats whose id is -1.
            if (info.id != TerrainMidlet.myInfo.id && info.id != -1) {
                entries.addElement(new Command(info.name, new ConfirmLeaveCommand(info)));
            }
        }
        GameCanvas.optionList.show(entries, 0);
    }
}
