/*
 * Runs ListScreen.saveAndWait and then clears the shared static scrolling flag.
 */
package game0;

final class ResetScreenFlagAction implements Action {
    private ListScreen screen;

    ResetScreenFlagAction(ListScreen s) {
        this.screen = s;
    }

    @Override
    public final void run() {
        ListScreen.saveAndWait();
        ListScreen.scrolling = false;
    }
}
