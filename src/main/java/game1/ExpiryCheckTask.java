/*
 * Sends non-blank chat text only when BoardRoomScreen's cooldown reads zero. It clears the chat
 * panel, sends the text as a command, shows it in a bubble for TerrainMidlet.myInfo.id, and
 * restarts the cooldown.
 */
package game1;

final class ExpiryCheckTask implements Action {

    private BoardRoomScreen screen;

    ExpiryCheckTask(BoardRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if(BoardRoomScreen.getCooldown(screen) == 0) {
            String text = BoardRoomScreen.chatPanel.getText();
            if(!text.trim().equals("")) {
                BoardRoomScreen.chatPanel.setText("");
                ServerMessenger.getInstance().sendCommand(text);
                screen.showBubble(TerrainMidlet.myInfo.id, text);
                BoardRoomScreen.resetCooldown(screen);
            }
        }

    }
}
