package game0;

final class ClearScreenAction3 implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
