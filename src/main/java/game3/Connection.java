package game3;

/**
 * The game server connection that ServerMessages writes its messages to.
 */
interface Connection {
    void send(StreamBuffer message);

    default void sendMessage(StreamBuffer message) {
        send(message);
    }
}
