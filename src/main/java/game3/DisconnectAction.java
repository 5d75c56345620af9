/*
 * Sends a true flag with -1 through ServerMessages, then shows the request-sent dialog.
 */
package game3;

final class DisconnectAction implements CommandAction {
    @Override
    public final void run() {
        ServerMessages.getInstance().sendBoolInt(true, -1);
        GameCanvas.sendDialog(Strings.requestSentMessage());
    }
}
