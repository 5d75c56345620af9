/*
 * Sends the chat box text and shows it under the local player's id, but only while the room's
 * pause timer is zero.
 */
package game0;

final class ShopTradeCommand implements Action {
    private RoomScreen target;

    ShopTradeCommand(RoomScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (RoomScreen.getPauseTimer(this.target) == 0) {
            String text = RoomScreen.chatBox.getText();
            // Whitespace-only text stays in the box unsent. A sent message clears the box and
            // restarts the pause timer.
            if (!text.trim().equals("")) {
                RoomScreen.chatBox.setText("");
                PacketSender.getInstance().sendStringMessage(text);
                this.target.showMessage(TerrainMidlet.myInfo.id, text);
                RoomScreen.startPauseTimer(this.target);
            }

        }
    }
}
