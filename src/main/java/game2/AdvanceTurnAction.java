/*
 * Copies the local player's current position into its last position, resets the shared frame
 * clock, then moves the owning battle screen's menu index back by one.
 */
package game2;

final class AdvanceTurnAction implements Command {
  private BattleScreen owner;

  AdvanceTurnAction(BattleScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    EntityList.entities[BattleScreen.localPlayerIndex].lastX = EntityList.entities[BattleScreen.localPlayerIndex].posX;
    EntityList.entities[BattleScreen.localPlayerIndex].lastY = EntityList.entities[BattleScreen.localPlayerIndex].posY;
    BattleScreen.frameClock.reset();
    BattleScreen.setMenuIndex(owner, BattleScreen.getMenuIndex(owner) - 1);
  }
}
