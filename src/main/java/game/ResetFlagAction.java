/*
 * Calls the static BoardListScreen.submitSave, then turns off the static autoScroll flag.
 */
package game;

final class ResetFlagAction implements Action {
    private BoardListScreen screen;

    ResetFlagAction(final BoardListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        BoardListScreen.submitSave();
        BoardListScreen.autoScroll = false;
    }
}
