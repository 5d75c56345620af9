/*
 * Sends a boolean-int request of true and -1, then shows the request-sent dialog.
 */
package game4;

final class InviteFriendsAction implements Action {
    @Override
    public final void run() {
        MessageSender.getInstance().sendBoolInt(true, -1);
        GameCanvas.sendDialog(Strings.requestSentText());
    }
}
