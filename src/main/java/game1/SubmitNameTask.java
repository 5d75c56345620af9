/*
 * Reads GameCanvas.fromInput's text and shows an empty-input message with a close action when it
 * is empty. Otherwise it stores the text in names[0], reopens the input with serverNames[1] and
 * new confirm and close actions, and makes it the active input system.
 */
package game1;

final class SubmitNameTask implements Action {

    final GameMenu owner;
    private final String[] names;

    private final String[] serverNames;

    SubmitNameTask(GameMenu owner, String[] names, String[] serverNames) {
        this.owner = owner;
        this.names = names;
        this.serverNames = serverNames;
    }

    @Override
    public final void run() {
        // Only exactly empty text is rejected; whitespace-only input passes.
        if(GameCanvas.fromInput.textField.getText().equals("")) {
            CloseMessageAction closeAction = new CloseMessageAction();
            GameCanvas.field_1(Strings.emptyInputMessage(), closeAction);
        } else {
            // names[0] is written before the confirm action is built with the same array;
            // serverNames must hold at least two entries.
            this.names[0] = GameCanvas.fromInput.textField.getText();
            ConfirmInputAction confirmAction = new ConfirmInputAction(this, this.names, serverNames);
            CloseWindowAction menuAction = new CloseWindowAction(this);
            GameCanvas.fromInput.open(serverNames[1], confirmAction, menuAction, 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
