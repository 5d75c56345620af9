/*
 * Acts on a link by kind: 0 asks how to open it, 1 opens it and exits the midlet, and 2 opens it
 * and closes the dialog; other kinds do nothing.
 */
package game4;

final class ShowRoomChoiceAction implements Action {
    private final byte kind;
    private final String url;

    ShowRoomChoiceAction(byte kind, String url) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public final void run() {
        UrlOpenAction openAction = new UrlOpenAction(url);
        byte currentKind = kind;
        if (currentKind == 0) {
            // The two-button layout offers open and other. Otherwise there are three commands, the
            // middle one blank-labelled but also opening the link, and the other link goes through
            // PlatformLinkAction.
            if (GameCanvas.useTwoButtonDialog) {
                Toast toast = GameCanvas.toast;
                String message = Strings.openLinkMessage();
                Command confirmCommand = new Command(Strings.openLinkLabel(), openAction);
                Command cancelCommand = new Command(Strings.otherLinkLabel(), new OpenUrlAction(url));
                toast.show(message, null, confirmCommand, cancelCommand);
            } else {
                GameCanvas.toast.show(Strings.openLinkMessage(), new Command(Strings.openLinkLabel(), openAction), new Command("", openAction), new Command(Strings.otherLinkLabel(), new PlatformLinkAction(url)));
            }
        } else if (currentKind == 1) {
            TerrainMidlet.instance.platformRequest(url);
            // notifyDestroyed ends the midlet right after the request.
            TerrainMidlet.instance.notifyDestroyed();
        } else if (currentKind == 2) {
            TerrainMidlet.instance.platformRequest(url);
            GameCanvas.clean();
        }
    }
}
