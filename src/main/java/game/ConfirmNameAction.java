/*
 * Checks the typed name: empty input shows a dialog with ResetInputAction. Otherwise the text goes
 * into names[2], and only when it equals names[1] is a name change sent with names[0] and
 * names[1]; a mismatch shows a dialog.
 */
package game;

final class ConfirmNameAction implements Action {
  /**
   * Needs at least three slots; slot 2 is overwritten with the typed text.
   */
  private final String[] names;

  ConfirmNameAction(String[] action) {
    this.names = action;
  }

  @Override
  public final void execute() {
    if (GameCanvas.fromInput.buttonBounds.getText().equals("")) {
      GameCanvas.sendDialogAction(Strings.emptyInputText(), new ResetInputAction());
    } else {
      this.names[2] = GameCanvas.fromInput.buttonBounds.getText();
      if (this.names[2].equals(this.names[1])) {
        MessageSender.getInstance().sendNameChange(this.names[0], this.names[1]);
        GameCanvas.clean();
        GameCanvas.sendDialog(Strings.waitingText());
      } else {
        GameCanvas.sendDialog(Strings.mismatchText());
      }
    }
  }
}
