/*
 * Sends the chat box text when the owner's flash counter is zero, then clears the box, shows the
 * message as a bubble for the local player and resets the counter.
 */
package game4;

final class NameInputAction implements Action {

    private BattleMenu owner;

    NameInputAction(BattleMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // When the counter is nonzero the message is not sent and the box keeps its text.
        if (BattleMenu.getFlashTicks(this.owner) == 0) {
            String message = BattleMenu.chatBox.getText();
            String trimmed = message.trim();
            // Only the trimmed copy is tested for emptiness; the untrimmed message is the one sent
            // and shown.
            if (!trimmed.equals("")) {
                BattleMenu.chatBox.setText("");
                MessageSender.getInstance().sendString9(message);
                owner.showChatBubble(TerrainMidlet.myInfo.id, message);
                BattleMenu.resetFlashTicks(this.owner);
            }
        }
    }
}
