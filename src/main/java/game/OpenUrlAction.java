/*
 * Cleans up the canvas, asks the platform to open the stored URL, then ends the MIDlet.
 */
package game;

final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction(String url) {
      this.url = url;
   }
   @Override
   public final void execute() {
      GameCanvas.clean();
      TerrainMidlet.midlet.platformRequest(this.url);
      TerrainMidlet.midlet.notifyDestroyed();
   }
}
