package game0;

final class ClearScreenAction2 implements Action {
    @Override
    public final void run() {
        // Only clears the canvas.
        GameCanvas.clean();
    }
}
