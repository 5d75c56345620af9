/*
 * Hands control to the main menu screen's onBack handler.
 */
package game;

final class WakeAction implements Action
{
    private MainMenuScreen owner;
    
    WakeAction(final MainMenuScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        this.owner.onBack();
    }
}
