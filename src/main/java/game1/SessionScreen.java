package game1;

/**
 * The screen that owns the server session; leaving it closes the connection.
 */
final class SessionScreen {
    SessionScreen session = this;
    ServerConnection connection = ServerConnection.getInstance();
}
