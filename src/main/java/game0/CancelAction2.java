/*
 * Closes the owning command's screen and then clears the canvas state through GameCanvas.clean, in
 * that order.
 */
package game0;

final class CancelAction2 implements Action {
    private SubmitInputCommand owner;
    
    CancelAction2(final SubmitInputCommand owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.screen.close();
        GameCanvas.clean();
    }
    public CancelAction2() {
    }
}
