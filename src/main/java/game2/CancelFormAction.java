/*
 * Cancel action that only calls GameCanvas.clean(), with no other effect.
 */
package game2;

final class CancelFormAction
implements Command {
    CancelFormAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
