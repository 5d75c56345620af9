package game4;

/** Where MessageSender puts each message for the game server. */
public interface Connection {
    void send(ByteStreamBuffer message);
}
