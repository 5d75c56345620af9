package game0;

/**
 * Where packets go out: the network client sends them to the game server.
 */
public interface Connection {
    void send(PacketBuffer packet);
}
