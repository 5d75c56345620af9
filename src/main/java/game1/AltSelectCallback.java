package game1;

/**
 * Writes a message to the selected player, as the sisters' player lists do away from the room: the
 * typed text goes as 5 [id, text].
 */
final class AltSelectCallback implements Action {
    final ItemListScreen owner;

    AltSelectCallback(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final PlayerInfo p = ViewCallback.selected(this.owner);
        if (p != null) {
            GameCanvas.fromInput.show(Strings.messageToText() + p.name + ":", new Action() {
                @Override
                public void run() {
                    String text = GameCanvas.fromInput.textField.getText();
                    GameCanvas.clean();
                    if (text.length() != 0) {
                        ServerMessenger.getInstance().sendIntString(p.id, text);
                    }
                }
            }, new CloseDialogAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
