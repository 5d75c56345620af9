/*
 * Clears the owning menu's actionDone flag and asks it to deselect.
 */
package game3;

final class MenuDeselectAction implements Action {
    private GameMenuScreen owner;
    
    MenuDeselectAction(final GameMenuScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.actionDone = false;
        this.owner.requestSelect(false);
    }
}
