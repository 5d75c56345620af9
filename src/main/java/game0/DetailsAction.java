/*
 * Sends a request for the details of the highlighted player and shows a wait message.
 */
package game0;

/**
 * Asks the server for the selected player's details.
 */
final class DetailsAction implements Action {
    private final PlayerListScreen owner;

    public DetailsAction(PlayerListScreen owner) {
        this.owner = owner;
    }
    public void run() {
        GameCanvas.clean();
        // The selected row of the list must be a PlayerInfo; its id is sent.
        PacketSender.getInstance().sendIntCode(((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.pleaseWaitText());
    }
}
