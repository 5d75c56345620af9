package game3;

final class ShowNoticeMessageAction implements Command2 {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.noticeMessage());
    }
}
