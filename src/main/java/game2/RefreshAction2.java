package game2;

/**
 * Refreshes the parent of the room list screen, not the list itself.
 */
final class RefreshAction2 implements Command {
  private RoomListScreen screen;

  RefreshAction2(RoomListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void execute() {
    screen.parentScreen.refresh();
  }
}
