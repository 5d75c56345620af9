package game2;

/**
 * Where PacketSender hands its built messages: the connection to the game server.
 */
public interface MessageSender {
  void send(PacketBuffer packet);
}
