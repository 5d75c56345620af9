/*
 * Checks typed input against values[1]: empty input offers a retry, a match sends values[0] and
 * values[1] to the server and shows a wait dialog, and anything else shows a mismatch dialog.
 */
package game3;

final class ConfirmCodeAction implements CommandAction {
  private final String[] values;

  ConfirmCodeAction(String[] ds) {
    this.values = ds;
  }

  @Override
  public final void run() {
    if (GameCanvas.fromInput.inputField.getText().equals("")) {
      GameCanvas.showMessage(Strings.emptyInputText(), new RetryInputAction());
    } else {
      // Writes the typed text into the caller's array, so that array needs at least three slots.
      this.values[2] = GameCanvas.fromInput.inputField.getText();
      if (this.values[2].equals(this.values[1])) {
        ServerMessages.getInstance().sendTwoTexts(this.values[0], this.values[1]);
        GameCanvas.clean();
        GameCanvas.sendDialog(Strings.waitText());
      } else {
        GameCanvas.sendDialog(Strings.mismatchText());
      }
    }
  }

}
