package game2;

/**
 * Leaves the room list screen: its parent shows again.
 */
final class RefreshAction2 implements Command {
  private RoomListScreen screen;

  RefreshAction2(RoomListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void execute() {
    screen.parentScreen.execute();
  }
}
