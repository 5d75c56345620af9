/*
 * Reads the typed quantity; text that does not parse becomes 1, and values below 1 are raised to
 * 1. It stores the result in repeatCount, clears the canvas, and asks a yes/no question naming the
 * count and the level, with RepeatLevelAction as its action.
 */
package game;

class ParseQuantityAction implements Action {
  private LevelSelectScreen screen;
  final LevelSelectScreen owner;

  public ParseQuantityAction(LevelSelectScreen screen, LevelSelectScreen screen1) {
    this.owner = screen;
    this.screen = screen1;
  }

  @Override
  public void execute() {
    try {
      int q = Integer.parseInt(game.GameCanvas.fromInput.buttonBounds.getText());
      if (q < 1) {
        q = 1;
      }

      this.screen.repeatCount = q;
    } catch (Exception e) {
      this.screen.repeatCount = 1;
    }

    GameCanvas.clean();
    GameCanvas.sendYesNo(game.Strings.confirmQuantityText() + " " + this.screen.repeatCount + " " + this.screen.selectedLevel().name + "?", new RepeatLevelAction(this.owner, this.screen));
  }
}
