package game0;

/**
 * Asks the server for the selected player's details.
 */
final class DetailsAction implements Action {
    private final PlayerListScreen owner;

    public DetailsAction(PlayerListScreen a0) {
        this.owner = a0;
    }
    public void run() {
        GameCanvas.clean();
        PacketSender.getInstance().sendIntCode(((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.pleaseWaitText());
    }
}
