/*
 * Hides the owning HUD and then clears the canvas state, in that order.
 */
package game0;

final class ReturnToMenuAction implements Action {
    private Hud owner;
    
    ReturnToMenuAction(final Hud owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.hide();
        GameCanvas.clean();
    }
}
