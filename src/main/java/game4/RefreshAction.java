/*
 * Command action that calls onBack on the EventMenuScreen passed at construction.
 */
package game4;

final class RefreshAction implements Action {
    private EventMenuScreen target;

    RefreshAction(EventMenuScreen target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        target.onBack();
    }
}
