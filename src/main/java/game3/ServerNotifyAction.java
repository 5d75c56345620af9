package game3;

/**
 * Sends the no-argument server notification.
 */
final class ServerNotifyAction implements Command2 {
  @Override
  public final void run() {
    ServerMessages.getInstance().sendNoArgs4b();
  }
}
