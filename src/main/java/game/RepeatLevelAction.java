/*
 * Sends one purchase message per repeatCount, each carrying type 1, paymentType and the selected
 * level id; for example, a count of 3 sends three messages, and a count below 1 sends none.
 */
package game;

class RepeatLevelAction implements Action {
  private LevelSelectScreen screen;
  final LevelSelectScreen owner;

  public RepeatLevelAction(LevelSelectScreen screen, LevelSelectScreen screen1) {
    this.owner = screen;
    this.screen = screen1;
  }

  @Override
  public void execute() {
    int i = 0;

    while (i < this.screen.repeatCount) {
      MessageSender.getInstance().sendPurchase((byte)1, (byte)this.screen.paymentType, this.screen.selectedLevel().id);
      i++;
    }
  }
}
