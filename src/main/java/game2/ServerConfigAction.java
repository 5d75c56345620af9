/*
 * Command that applies the server selected on the session owner's screen once a server list
 * exists. It sets the host and port from the parallel ServerList arrays, sends an empty packet,
 * and saves the index with GameUtil.saveByte.
 */
package game2;

final class ServerConfigAction
        implements Command {

    ServerConfigAction(StartGameTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Does nothing when the name list is null or empty; the selected index must also be in
        // range for serverHosts and serverPorts.
        if (ServerList.serverNames != null && ServerList.serverNames.length != 0) {
            TerrainMidlet.serverHost = ServerList.serverHosts[StartGameTask.getSession(task).owner.selectedServer];
            TerrainMidlet.serverPort = ServerList.serverPorts[StartGameTask.getSession(task).owner.selectedServer];
            StringBuffer tmpServerChanger = (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort);

            PacketSender.getInstance().sendEmptyOpMinus4();
            GameUtil.saveByte("mcntn_data", StartGameTask.getSession(task).owner.selectedServer);
        }
    }
    private StartGameTask task;
}
