/*
 * Opens a URL in one of three modes: 0 asks first in a dialog, 1 hands the URL to the platform and
 * ends the MIDlet, and 2 hands it over and stays in the game. Any other mode does nothing.
 */
package game3;

final class OpenLinkCommand implements CommandAction {
    private final byte mode;
    private final String url;

    OpenLinkCommand(byte mode, String url) {
        this.mode = mode;
        this.url = url;
    }

    @Override
    public final void run() {
        OpenUrlAction action = new OpenUrlAction(this.url);
        byte mode = this.mode;
        if (mode == 0) {
            // With useCenterKey, the open action goes on the center key. Without it, open sits on
            // the left and a blank center key opens too.
            if (GameCanvas.useCenterKey) {
                GameCanvas.dialog.show(Strings.openLinkText(), null, new Command(Strings.openText(), action), new Command(Strings.altOpenText(), new OpenUrlAction2(this.url)));
            } else {
                GameCanvas.dialog.show(Strings.openLinkText(), new Command(Strings.openText(), action), new Command("", action), new Command(Strings.altOpenText(), new OpenUrlAction3(this.url)));
            }
        } else if (mode == 1) {
            TerrainMidlet.instance.platformRequest(this.url);
            TerrainMidlet.instance.notifyDestroyed();
        } else if (mode == 2) {
            TerrainMidlet.instance.platformRequest(this.url);
            GameCanvas.clean();
        }

    }
}
