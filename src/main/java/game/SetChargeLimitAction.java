package game;

/**
 * Takes the shot power typed into the input box ("Lực bắn"); unreadable input gives 30. The gun
 * types 6 and 8 ask for a second power next, prefilled with the current one. inputState 1 marks
 * the power as set.
 */
final class SetChargeLimitAction implements Action {
  public static int inputState;

  public final void execute() {
    int power;
    try {
      power = Integer.parseInt(GameCanvas.fromInput.buttonBounds.getText());
    } catch (Exception ex) {
      power = 30;
    }
    // Outside a match there are no units, so nothing is stored.
    if (PlayerRoster.players == null) {
      GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
      return;
    }
    Unit.chargeLimit = power;
    byte gun = PlayerRoster.players[GameState.playerIndex].gunType;
    if (gun != 6 && gun != 8) {
      GameCanvas.clean();
    } else {
      GameCanvas.fromInput.show("Lực bắn 2", new SetSecondChargeLimitAction(), new ClearScreenAction(), 1);
      GameCanvas.fromInput.buttonBounds.setText(String.valueOf(Unit.secondChargeLimit));
      GameCanvas.inputSystem = GameCanvas.fromInput;
    }
    inputState = 1;
  }
}
