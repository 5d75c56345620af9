/*
 * Switches the screen reached through the ConnectTask's owner chain to state 2 and restores its
 * soft keys: back takes the menu command, while left and right take their saved commands.
 */
package game4;

final class ApplyConfigAction implements Action
{
    private ConnectTask owner;
    ApplyConfigAction(ConnectTask a) { this.owner = a; }
    
    @Override
    public final void execute()
    {
        ConnectTask.getOwner(owner).owner.screenState = 2;
        ConnectTask.getOwner(owner).owner.backCommand = ConnectTask.getOwner(owner).owner.menuCommand;
        ConnectTask.getOwner(owner).owner.rightCommand = ConnectTask.getOwner(owner).owner.savedRightCommand;
        ConnectTask.getOwner(owner).owner.leftCommand = ConnectTask.getOwner(owner).owner.savedLeftCommand;
    }
}
