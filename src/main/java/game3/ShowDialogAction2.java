package game3;

final class ShowDialogAction2 implements Command2 {
    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.noticeMessage());
    }
}
