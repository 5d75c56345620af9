/*
 * Action that only calls GameCanvas.clean when run, nothing more.
 */
package game3;

final class InputCancelAction implements Action {
    InputCancelAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
