package game;

/**
 * Second step of redeeming a card: with the serial typed, the card code, serial and PIN go to the
 * server.
 */
final class RedeemAction implements Action {
  private final String[] fields;
  private final String code;

  RedeemAction(String[] fields, String code) {
    this.fields = fields;
    this.code = code;
  }

  public final void execute() {
    String text = GameCanvas.fromInput.buttonBounds.getText();
    if (text.equals("")) {
      GameCanvas.showMessage(Strings.emptyInput(), new ResetInputAction());
      return;
    }
    fields[1] = text;
    MessageSender.getInstance().sendThreeStringsCmd77(code, fields[0], fields[1]);
    GameCanvas.sendDialog(Strings.pleaseWait());
  }
}
