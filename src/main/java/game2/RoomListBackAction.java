package game2;

/**
 * Leaves the room list screen: its parent shows again.
 */
final class RoomListBackAction implements Command {
  private RoomListScreen screen;

  RoomListBackAction(RoomListScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void execute() {
    screen.parentScreen.execute();
  }
}
