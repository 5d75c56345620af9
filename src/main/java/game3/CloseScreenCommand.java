/*
 * Cancels the owner's input screen first, then cleans the canvas.
 */
package game3;

final class CloseScreenCommand implements CommandAction {
    private InputConfirmAction owner;

    CloseScreenCommand(InputConfirmAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.inputScreen.cancel();
        GameCanvas.clean();
    }
}
