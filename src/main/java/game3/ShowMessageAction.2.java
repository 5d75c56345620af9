package game3;

final class ShowMessageAction implements Command2 {
    @Override
    public final void run() {
        // Only shows the notice dialog; nothing else changes.
        GameCanvas.sendDialog(Strings.noticeText());
    }
}
