package game1;

/**
 * Joins the network parts once the canvas exists: ServerMessenger sends through the server
 * connection, the connection hands what it reads to PacketReceiver, and PacketReceiver reports
 * to the screens through ServerMessageHandler.
 */
public final class PacketRouter {
    public static final PacketRouter instance = new PacketRouter();

    private PacketRouter() {
    }

    public void init() {
        ServerMessenger.getInstance().setConnection(ServerConnection.getInstance());
        ServerConnection.getInstance().protocol = PacketReceiver.getInstance();
        PacketReceiver.getInstance().setListener(ServerMessageHandler.getInstance());
    }
}
