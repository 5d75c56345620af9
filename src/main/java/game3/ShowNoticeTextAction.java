/*
 * Command action that opens a dialog showing Strings.noticeText().
 */
package game3;

final class ShowNoticeTextAction implements CommandAction
{
    @Override
    public final void run()
    {
        GameCanvas.sendDialog(Strings.noticeText());
    }
}
