/*
 * Sends the selected guns to the server along with whether the local player was not yet ready. In
 * that not-ready case it first checks money and starts a cooldown.
 */
package game3;

final class RecruitAction implements CommandAction {
  RecruitAction(PlayerMapScreen outerObj) {
    this.screen = outerObj;
  }

  private PlayerMapScreen screen;

  @Override
  public final void run() {
    PlayerMapScreen c = this.screen;
    // Does nothing while the cooldown is non-zero.
    if (PlayerMapScreen.getCooldown(c) != 0)
      return;
    boolean upgradeToUnlock = !((PlayerInfo) c.players.elementAt(PlayerMapScreen.getMyIndex(c))).ready;
    if (upgradeToUnlock) {
      // Too little money shows an error and stops before anything is sent.
      if (TerrainMidlet.myInfo.money < PlayerMapScreen.cost(c)) {
        GameCanvas.sendDialog(Strings.notEnoughMoney());
        return;
      }
      PlayerMapScreen.startCooldown(c);
    }
    GameCanvas.sendDialogWating(Strings.sendingRequest());
    ServerMessages.getInstance().sendChangeGun(c.selections);
    ServerMessages.getInstance().sendBool(upgradeToUnlock);
  }
}
