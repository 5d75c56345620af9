package game3;

/**
 * Command that shows the notice text dialog.
 */
final class ShowNoticeTextAction implements Command2
{
    @Override
    public final void run()
    {
        GameCanvas.sendDialog(Strings.noticeText());
    }
}
