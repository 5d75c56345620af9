/*
 * When run, it only calls GameCanvas.clean; nothing else happens.
 */
package game0;

final class ExitAction implements Action {
    @Override
    public void run() {
        GameCanvas.clean();
    }
}
