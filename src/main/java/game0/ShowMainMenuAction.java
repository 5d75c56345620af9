/*
 * Shows the Director's screen when run, with no cleanup beforehand.
 */
package game0;

final class ShowMainMenuAction implements Action {
    @Override
    public final void run() {
        Director.instance.show();
    }
}
