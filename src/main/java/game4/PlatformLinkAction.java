/*
 * Calls GameCanvas.clean, then asks the MIDlet to open the stored URL through platformRequest.
 */
package game4;

final class PlatformLinkAction implements Action {
   private final String url;

   PlatformLinkAction(String url) {
      this.url = url;
   }

   @Override
   public final void run() {
      GameCanvas.clean();
      TerrainMidlet.instance.platformRequest(this.url);
   }
}
