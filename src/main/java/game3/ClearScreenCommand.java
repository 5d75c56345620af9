/*
 * Calls GameCanvas.clean when run, as a command action.
 */
package game3;

final class ClearScreenCommand implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
