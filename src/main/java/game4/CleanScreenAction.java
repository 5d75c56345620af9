/*
 * Action that, when run, only calls the static GameCanvas.clean method.
 */
package game4;

final class CleanScreenAction implements Action {

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
