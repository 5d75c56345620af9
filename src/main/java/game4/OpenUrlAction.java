/*
 * Clears the current screen, then asks the MIDlet platform to open the stored URL.
 */
package game4;

final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction(String url) {
      this.url = url;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      TerrainMidlet.midlet.platformRequest(this.url);
   }
}
