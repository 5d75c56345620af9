package game3;

final class SpinWheelMenuAction implements Command2 {
    @Override
    public final void run() {
        // Soft-key action that reopens the game menu screen via onShow.
        GameMenuScreen.instance.onShow();
    }
}
