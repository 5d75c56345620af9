package game1;

/**
 * Closes the session's connection, then clears the canvas.
 */
final class ExitAction implements Action {
    private SessionScreen owner;

    ExitAction(SessionScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.session.connection.close();
        GameCanvas.clean();
    }
}
