/*
 * Puts the owner's server screen into mode 2 and swaps its commands. The right command becomes the
 * server list's back command, and center and left return to the screen's main commands.
 */
package game1;

final class RefreshPlayerAction
    implements Action
{

    RefreshPlayerAction(GameStartTask gamestarttask)
    {
        owner = gamestarttask;
    }

    @Override
    public void run()
    {
        GameStartTask.getScreen(owner).serverScreen.mode = 2;
        GameStartTask.getScreen(owner).serverScreen.rightCommand = GameStartTask.getScreen(owner).serverScreen.serverList.backCommand;
        GameStartTask.getScreen(owner).serverScreen.centerCommand = GameStartTask.getScreen(owner).serverScreen.mainCenterCommand;
        GameStartTask.getScreen(owner).serverScreen.leftCommand = GameStartTask.getScreen(owner).serverScreen.mainLeftCommand;
    }

    private GameStartTask owner;
}
