/*
 * When run, sends the bound player's settings slot with codes 1 and -1 through the shared message
 * sender.
 */
package game4;

final class SendPlayerInfoJob implements Action {
  private MenuAction player;

  SendPlayerInfoJob(MenuAction player) {
    this.player = player;
  }

  @Override
  public final void run() {
    MessageSender.getInstance().sendConditionalBytes((byte)this.player.screen.settings().slot, (byte)1, (byte)-1);
  }
}
