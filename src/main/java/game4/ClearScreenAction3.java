package game4;

/**
 * Action whose only effect is clearing the canvas.
 */
final class ClearScreenAction3 implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
