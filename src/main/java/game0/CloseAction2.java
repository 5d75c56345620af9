/*
 * Disposes the owning director, then runs the canvas clean step, in that order.
 */
package game0;

final class CloseAction2 implements Action {
    private Director owner;

    CloseAction2(Director owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dispose();
        GameCanvas.clean();
    }
}
