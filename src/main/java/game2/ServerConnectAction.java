/*
 * Command that points the connection at the server chosen on the owning login screen, starts the
 * login and stores the choice. Host and port come from ServerList's parallel arrays, indexed by
 * selectedServer.
 */
package game2;

final class ServerConnectAction implements Command {

    private NameCheckAction owner;

    ServerConnectAction(final NameCheckAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does nothing when no server names are loaded; selectedServer must be a valid index into
        // the host and port arrays.
        if (ServerList.serverNames != null && ServerList.serverNames.length != 0) {
            TerrainMidlet.serverHost = ServerList.serverHosts[owner.owner.selectedServer];
            TerrainMidlet.serverPort = ServerList.serverPorts[owner.owner.selectedServer];
            final StringBuffer info = new StringBuffer();
            info.append("[lb] IP= ");
            info.append(TerrainMidlet.serverHost);
            info.append(" PORT= ");
            info.append(TerrainMidlet.serverPort);
            owner.owner.login();
            // The chosen index is saved only after login has been started.
            GameUtil.saveByte("mcntn_data", owner.owner.selectedServer);
        }
    }
}
