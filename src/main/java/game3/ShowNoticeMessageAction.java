/*
 * Opens a dialog with the notice message text each time the command fires.
 */
package game3;

final class ShowNoticeMessageAction implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.noticeMessage());
    }
}
