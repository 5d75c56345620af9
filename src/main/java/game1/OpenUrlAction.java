/*
 * Clears the canvas, asks the platform to open the stored URL, then ends the MIDlet.
 */
package game1;

final class OpenUrlAction implements Action {
      private final String url;

      OpenUrlAction(String url) {
         this.url = url;
      }

      public final void run() {
         GameCanvas.clean();
         TerrainMidlet.midlet.platformRequest(this.url);
         TerrainMidlet.midlet.notifyDestroyed();
      }
   }
