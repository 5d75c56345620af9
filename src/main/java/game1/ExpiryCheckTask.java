package game1;

final class ExpiryCheckTask implements Action {

    private GameScreen2 screen;

    ExpiryCheckTask(GameScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Sends only when the cooldown is zero and the text is not blank. The field is cleared
        // first, and the cooldown is reset to block repeats.
        if(GameScreen2.getCooldown(screen) == 0) {
            String text = GameScreen2.chatPanel.getText();
            if(!text.trim().equals("")) {
                GameScreen2.chatPanel.setText("");
                ServerMessenger.getInstance().sendCommand(text);
                screen.showBubble(TerrainMidlet.myInfo.id, text);
                GameScreen2.resetCooldown(screen);
            }
        }

    }
}
