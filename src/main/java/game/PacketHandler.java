package game;

/**
 * Turn synchronisation between the receiver thread and the game loop: the receiver waits on lock
 * until the loop (or a finished animation) notifies it. reloading is set while a match replays
 * its state, so drops finish at once.
 */
public final class PacketHandler {
  public static final Object lock = new Object();
  public static boolean reloading;

  private PacketHandler() {
  }
}
