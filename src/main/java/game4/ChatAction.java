package game4;

/** Opens the chat box of the battle. */
final class ChatAction implements Action {
    final GameScreen owner;

    ChatAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        BattleMenu.chatBox.open();
    }
}
