/*
 * Command that shows the object three owner links above its prompt, then cleans the canvas.
 */
package game2;

final class ConfirmExitAction implements Command {
    private InputPromptAction owner;

    ConfirmExitAction(InputPromptAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.owner.owner.show();
        GameCanvas.clean();
    }
}
