/*
 * Asks the platform to open the URL, then calls notifyDestroyed so the MIDlet ends.
 */
package game0;

final class OpenUrlAndExitAction implements Action {
   private final String url;

   OpenUrlAndExitAction(String url) {
      this.url = url;
   }

   @Override
   public final void run() {
      TerrainMidlet.instance.platformRequest(this.url);
      TerrainMidlet.instance.notifyDestroyed();
   }
}
