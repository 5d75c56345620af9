package game3;

final class ClearInputCommandB implements Action {
    ClearInputCommandB() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
