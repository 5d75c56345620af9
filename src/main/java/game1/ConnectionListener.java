package game1;

/**
 * Receives what the server connection reports: connected, a packet, disconnected, and run()
 * when the connection could not be opened.
 */
public interface ConnectionListener extends Runnable {
    void onConnect();

    void onPacket(PacketStream packet);

    void onDisconnect();
}
