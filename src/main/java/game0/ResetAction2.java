/*
 * Marks the holder's owner as exiting and calls GameCanvas.clean before running the owner's
 * left-command action.
 */
package game0;

final class ResetAction2 implements Action {

    private ScreenHolder screen;

    ResetAction2(ScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.owner.exiting = true;
        GameCanvas.clean();
        this.screen.owner.leftCommand.action.run();
    }

}
