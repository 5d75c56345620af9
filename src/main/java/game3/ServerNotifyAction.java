/*
 * Sends a single message with no arguments to the server when run.
 */
package game3;

final class ServerNotifyAction implements CommandAction {
  @Override
  public final void run() {
    ServerMessages.getInstance().sendNoArgs4b();
  }
}
