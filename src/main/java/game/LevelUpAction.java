/*
 * Sends a level-up request for the owner player's level plus one, cast to a byte, then shows a
 * confirmation dialog.
 */
package game;

final class LevelUpAction implements Action {
  private LevelUpPrompt owner;

  LevelUpAction(LevelUpPrompt owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    MessageSender.getInstance().sendLevelUp((byte)(this.owner.player.level + 1));
    GameCanvas.sendDialog(Strings.levelUpSentText());
  }
}
