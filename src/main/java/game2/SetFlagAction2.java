/*
 * Sets the battle screen's shared pending state to 1.
 */
package game2;

final class SetFlagAction2 implements Command {
  @Override
  public final void execute() {
    BattleScreen.pendingState = 1;
  }
}
