/*
 * Action that drops the active input system, releases the Director when the current screen is
 * blocking, and then runs the wrapped action.
 */
package game0;

final class ChainedAction implements Action {
    private final Action next;

    ChainedAction(Action action) {
        this.next = action;
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.blocking) {
            Director.instance.release();
        }
        this.next.run();
    }
}
