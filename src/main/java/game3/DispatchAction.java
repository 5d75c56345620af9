package game3;

final class DispatchAction implements Command2 {
    @Override
    public final void run() {
        if (!LevelListScreen.loading) GameMenuScreen.instance.onShow();
        else LevelListScreen.current.onShow();
    }
}
