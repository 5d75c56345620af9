package game;

/**
 * The link to the game server that MessageSender writes its packets to; NetworkConnection is the
 * socket one.
 */
public interface Connection {
  void send(PacketBuffer packet);

  void connect(String host, int port);

  void disconnect();
}
