/*
 * Toggles the local player's ready flag in a room. The new value is the opposite of the player's
 * current flag. Becoming ready requires enough coins and sets chatCooldown to 30, and nothing
 * happens while chatCooldown is nonzero.
 */
package game0;

final class ReadyAction implements Action {
    private RoomScreen listScreen;

    ReadyAction(RoomScreen _listScreen) {
         this.listScreen = _listScreen;
     }

    @Override
    public final void run() {
        RoomScreen _listScreen = this.listScreen;
        if (_listScreen.chatCooldown != 0)
            return;
        boolean _bool = !((PlayerInfo)_listScreen.players.elementAt(
                RoomScreen.getMyIndex(_listScreen))).ready;
        if (_bool) {
            if (TerrainMidlet.myInfo.coins < RoomScreen.getRequiredCoins(this.listScreen)) {
                GameCanvas.sendDialog(Strings.notEnoughCoinsText());
                return;
            }

            this.listScreen.chatCooldown = 30;
        }

        // Shows a waiting dialog, then sends slotStates before the new flag.
        GameCanvas.sendDialogWating(Strings.waitingText());
        PacketSender.getInstance().sendIntArrayLog(this.listScreen.slotStates);
        PacketSender.getInstance().sendBool(_bool);
    }
}
