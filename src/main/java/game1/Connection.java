package game1;

/**
 * Where ServerMessenger sends its packets.
 */
public interface Connection {
    void send(PacketStream packet);
}
