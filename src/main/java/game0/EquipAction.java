package game0;

/**
 * Uses the list's current mode on the selected player.
 */
final class EquipAction implements Action {
    private final PlayerListScreen owner;

    public EquipAction(PlayerListScreen owner) {
        this.owner = owner;
    }
    public void run() {
        GameCanvas.clean();
        PacketSender.getInstance().sendByteShort((byte) this.owner.pendingIndex, ((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
    }
}
