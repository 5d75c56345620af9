/*
 * Toggles the local player's lobby ready flag, refusing to become ready without enough money, then
 * sends the slot states and the new flag.
 */
package game;

final class ToggleReadyAction implements Action
{
    private LobbyScreen owner;
    
    ToggleReadyAction(final LobbyScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        // Ignored while retryTimer is nonzero; only a ready request sets it to 30, so un-readying
        // is not throttled.
        if (this.owner.retryTimer == 0) {
            final boolean makeReady = !((PlayerInfo) this.owner.players.elementAt(LobbyScreen.getPlayerPosition(this.owner))).ready;
            if (makeReady) {
                if (TerrainMidlet.myInfo.money < LobbyScreen.getRequiredMoney(this.owner)) {
                    GameCanvas.sendDialog(Strings.notEnoughMoneyText());
                    return;
                }
                this.owner.retryTimer = 30;
            }
            GameCanvas.sendDialogWating(Strings.readyWaitText());
            MessageSender.getInstance().sendIntArrayCmd68(this.owner.slotStates);
            MessageSender.getInstance().sendBoolCmd16(makeReady);
        }
    }
}
