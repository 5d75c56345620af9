/*
 * Locks the outer screen's menu, clears the canvas, then runs that screen's left-command action.
 */
package game;

final class ClearAndCloseAction implements Action
{
    private StateCheckAction owner;
    
    ClearAndCloseAction(final StateCheckAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        this.owner.owner.menuLocked = true;
        GameCanvas.clean();
        this.owner.owner.leftCommand.action.execute();
    }
}
