/*
 * Clears the canvas state, then asks the platform to open the stored URL.
 */
package game2;

final class OpenUrlAction2 implements Command {
  private final String url;

  OpenUrlAction2(String url) {
    this.url = url;
  }

  @Override
  public final void execute() {
    GameCanvas.clean();
    TerrainMidlet.instance.platformRequest(url);
  }
}
