/*
 * Tells the callback's target about the cancel, then calls GameCanvas.clean().
 */
package game2;

final class CancelAction4
implements Command {
    private InputCallback owner;

    CancelAction4(InputCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.target.onCancel();
        GameCanvas.clean();
    }
}
