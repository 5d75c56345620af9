/*
 * Acts on a URL according to mode. Mode 0 shows a dialog with open-link and open-URL choices. Mode
 * 1 hands the URL to the platform and ends the MIDlet. Mode 2 hands it to the platform and then
 * calls GameCanvas.clean(). Any other mode does nothing.
 */
package game2;

final class PlatformAction
implements Command {
    private final byte mode;
    private final String url;

    PlatformAction(byte mode, String url) {
        this.mode = mode;
        this.url = url;
    }

    @Override
    public final void run() {
        OpenLinkAction openLinkAction = new OpenLinkAction(this.url);
        if (this.mode == 0) {
            // With hasNativeDialog the dialog gets no left command; otherwise the open-link action
            // sits on both the left command and the unlabeled middle command.
            if (GameCanvas.hasNativeDialog) {
                GameCanvas.dialogScreen.showDialog(Strings.linkDialogMessage(), null, new MenuCommand(Strings.openLinkLabel(), openLinkAction), new MenuCommand(Strings.openUrlLabel(), new OpenUrlAction2(this.url)));
            } else {
                GameCanvas.dialogScreen.showDialog(Strings.linkDialogMessage(), new MenuCommand(Strings.openLinkLabel(), openLinkAction), new MenuCommand("", openLinkAction), new MenuCommand(Strings.openUrlLabel(), new OpenUrlAction(this.url)));
            }
        } else if (this.mode == 1) {
            TerrainMidlet.midlet.platformRequest(this.url);
            TerrainMidlet.midlet.notifyDestroyed();
        } else if (this.mode == 2) {
            TerrainMidlet.midlet.platformRequest(this.url);
            GameCanvas.clean();
        }
    }
}
