/*
 * Runs the canvas clean step whenever this action fires.
 */
package game0;

final class CleanAction implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
