package game2;

/**
 * Opens the download link through the platform.
 */
final class DownloadAction implements Command {
   private final String url;

   DownloadAction(String url) {
      this.url = url;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      TerrainMidlet.midlet.platformRequest(this.url);
   }
}
