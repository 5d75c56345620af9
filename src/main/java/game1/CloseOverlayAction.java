package game1;

/**
 * Action wrapper so GameCanvas.clean can be bound to a command.
 */
final class CloseOverlayAction implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
