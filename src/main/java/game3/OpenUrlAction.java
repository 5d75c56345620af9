/*
 * Clears the canvas, asks the platform to open the stored URL, then ends the MIDlet.
 */
package game3;

final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction( String url ) {
      this.url = url;
   }

   @Override
   public final void run() {
      GameCanvas.clean();
      TerrainMidlet.instance.platformRequest( this.url );
      TerrainMidlet.instance.notifyDestroyed();
   }
}
