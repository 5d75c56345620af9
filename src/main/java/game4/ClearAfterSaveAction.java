/*
 * Saves through the input's owner, then closes the dialog; saving comes first.
 */
package game4;

final class ClearAfterSaveAction implements Action {
    private ConfirmInputAction owner;

    ClearAfterSaveAction(ConfirmInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.save();
        GameCanvas.clean();
    }
}
