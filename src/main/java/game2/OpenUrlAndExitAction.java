/*
 * Asks the platform to open the stored URL, then tells the system the MIDlet has finished.
 */
package game2;

final class OpenUrlAndExitAction implements Command {
  private final String url;

  OpenUrlAndExitAction(String url) {
    this.url = url;
  }

  @Override
  public final void execute() {
    TerrainMidlet.instance.platformRequest(url);
    TerrainMidlet.instance.notifyDestroyed();
  }
}
