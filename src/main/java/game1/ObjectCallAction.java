/*
 * Forwards a command press to the grid menu screen's confirmSelection.
 */
package game1;

final class ObjectCallAction implements Action {
    private GridMenuScreen target;
    ObjectCallAction(GridMenuScreen target) { this.target = target; }
    @Override
    public final void run() {
        this.target.confirmSelection();
    }
}
