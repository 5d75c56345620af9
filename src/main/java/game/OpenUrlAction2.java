/*
 * Cleans the canvas, then asks the MIDlet platform to open the stored URL.
 */
package game;

final class OpenUrlAction2 implements Action {
   private final String url;

   OpenUrlAction2(String url) {
      this.url = url;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      TerrainMidlet.instance.platformRequest(this.url);
   }
}
