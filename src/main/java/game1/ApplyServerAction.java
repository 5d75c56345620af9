/*
 * Applies the server picked on the server screen: it copies that entry's host and port into
 * TerrainMidlet, reconnects, then saves the selected index. It does nothing while Walker.names is
 * null or empty.
 */
package game1;

final class ApplyServerAction
    implements Action
{

    ApplyServerAction(GameStartTask gamestarttask)
    {
        owner = gamestarttask;
    }

    @Override
    public void run()
    {
        if(Walker.names == null || Walker.names.length == 0)
            return;
        // selectedServer indexes Walker.labels and Walker.shorts in parallel, so both arrays need
        // an entry at that index.
        TerrainMidlet.serverHost = Walker.labels[GameStartTask.getScreen(owner).serverScreen.selectedServer];
        TerrainMidlet.serverPort = Walker.shorts[GameStartTask.getScreen(owner).serverScreen.selectedServer];
        StringBuffer stringbuffer = new StringBuffer("[lb] IP= ");
        stringbuffer.append(TerrainMidlet.serverHost);
        stringbuffer.append(" PORT= ");        
        stringbuffer.append(TerrainMidlet.serverPort);
        GameStartTask.getScreen(owner).serverScreen.reconnect();
        // The index is stored under "mcntn_data" only after the reconnect has been started.
        GameUtil.saveByte("mcntn_data", GameStartTask.getScreen(owner).serverScreen.selectedServer);
    }

    private GameStartTask owner;
}
