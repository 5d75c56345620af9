/*
 * Acts on a URL according to kind. Kind 0 asks for confirmation first, 1 hands the URL to the
 * platform and ends the MIDlet, and 2 hands it over and clears the canvas; any other kind does
 * nothing.
 */
package game0;

final class LinkNoticeOkAction implements Action {
    private final byte kind;
    private final String url;
    
    LinkNoticeOkAction(final byte kind, final String url) {
        this.kind = kind;
        this.url = url;
    }
    
    @Override
    public final void run() {
        final PlatformLinkAction platformLinkAction = new PlatformLinkAction(this.url);
        // In both layouts the confirm entry runs PlatformLinkAction. When canUseDialog is set,
        // cancel runs OpenUrlAction and the first slot stays empty; otherwise the first slot is
        // filled as well and cancel runs OpenUrlAction2.
        if (this.kind == 0) {
            if (GameCanvas.canUseDialog) {
                GameCanvas.dialogScreen.show(Strings.confirmDialogMessage(), null, new MenuCommand(Strings.confirmLabel(), platformLinkAction), new MenuCommand(Strings.cancelLabel(), new OpenUrlAction(this.url)));
            }
            else {
                GameCanvas.dialogScreen.show(Strings.confirmDialogMessage(), new MenuCommand(Strings.confirmLabel(), platformLinkAction), new MenuCommand("", platformLinkAction), new MenuCommand(Strings.cancelLabel(), new OpenUrlAction2(this.url)));
            }
        }
        else if (this.kind == 1) {
            TerrainMidlet.midlet.platformRequest(this.url);
            // The platform request is made before the MIDlet reports itself destroyed.
            TerrainMidlet.midlet.notifyDestroyed();
        }
        else if (this.kind == 2) {
            TerrainMidlet.midlet.platformRequest(this.url);
            GameCanvas.clean();
        }
    }
}
