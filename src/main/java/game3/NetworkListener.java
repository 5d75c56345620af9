/*
 * Callbacks for connection lifecycle events and for each received message buffer.
 */
package game3;

public interface NetworkListener {
    void onConnect();

    void onDisconnect();

    void onError();

    void onMessage(StreamBuffer streamBuffer);
}
