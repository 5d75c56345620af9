/*
 * Closes the active input, resets the menu scroll when the screen came from the menu, then runs
 * the wrapped follow-up action.
 */
package game3;

final class CloseInputThenAction implements Action {
    private final CommandAction next;
    
    CloseInputThenAction(final CommandAction next) {
        this.next = next;
    }
    
    @Override
    public final void run() {
        // The input is cleared before the follow-up runs, so an input the follow-up opens is not
        // wiped straight away.
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.fromMenu) {
            GameMenuScreen.instance.resetScroll();
        }
        this.next.run();
    }
}
