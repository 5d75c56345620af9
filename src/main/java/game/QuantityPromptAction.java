/*
 * Records the chosen price option (0 or 1) as paymentType, resets repeatCount to 1, and opens the
 * shared input with "1" already typed, leading to ParseQuantityAction.
 */
package game;

class QuantityPromptAction implements Action {
  private LevelSelectScreen screen;
  private int index;
  final LevelSelectScreen owner;

  public QuantityPromptAction(LevelSelectScreen owner, LevelSelectScreen screen, int index) {
    this.owner = owner;
    this.screen = screen;
    this.index = index;
  }

  @Override
  public void execute() {
    this.screen.paymentType = this.index;
    this.screen.repeatCount = 1;
    GameCanvas.fromInput.show("Nhập Số Lượng", new ParseQuantityAction(this.owner, this.screen), new ClearScreenAction(), 1);
    GameCanvas.fromInput.buttonBounds.setText("1");
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
