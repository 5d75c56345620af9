/*
 * Action that clears the Director's shown field directly and then again through setShown(false).
 */
package game0;

final class ResetAndHideAction implements Action {
    private Director owner;

    ResetAndHideAction(Director owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.shown = false;
        this.owner.setShown(false);
    }
}
