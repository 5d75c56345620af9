package game2;

/**
 * The history view of a table game (the bau cua log): it keeps the screen it was opened from and
 * asks the server for the log; back returns to that screen.
 */
public final class HistoryMenu {
  public static HistoryMenu instance;
  public GameScreen subScreen;

  public final void setSubScreen(GameScreen screen) {
    this.subScreen = screen;
    PacketSender.getInstance().sendByteOp7((byte) 0);
    GameCanvas.showDialog(Strings.waitingText(), new ButtonAction(this));
  }
}
