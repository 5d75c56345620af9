/*
 * Closes the screen reached through the SubmitAction's owner, then calls GameCanvas.clean().
 */
package game0;

final class ExitCommand implements Action {
    private SubmitAction screen;

    ExitCommand(SubmitAction screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.owner.screen.close();
        GameCanvas.clean();
    }
}
