package game3;

final class StartArenaCommandB implements Action {
    StartArenaCommandB() {
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
