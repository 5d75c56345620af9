/*
 * Reads the shared form input's text, closes the input, then sends the text as a name.
 */
package game1;

/**
 * Sends the typed name for the selected item.
 */
final class RenameItemAction implements Action {
    final OpenInputAction owner;

    RenameItemAction(OpenInputAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String name = GameCanvas.fromInput.textField.getText();
        GameCanvas.clean();
        // An empty name shows a message and sends nothing.
        if (name.equals("")) {
            GameCanvas.sendDialog(Strings.emptyInputMessage());
            return;
        }
        ServerMessenger.getInstance().sendName(name);
    }
}
