/*
 * Clears canvas state with GameCanvas.clean, then asks the platform to open the URL.
 */
package game0;

final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction(String url) {
      this.url = url;
   }

   @Override
   public final void run() {
      GameCanvas.clean();
      TerrainMidlet.instance.platformRequest(this.url);
   }
}
