/*
 * Callbacks for network events: each received packet, connect, disconnect and error.
 */
package game0;

public interface ConnectionListener {
    void onPacket(PacketBuffer pkt);

    void onConnect();

    void onDisconnect();

    void onError();
}
