/*
 * Callbacks for connection start, stop and close, and for each received packet.
 */
package game;

public interface PacketListener {
    void onStart();

    void onStop();

    void onClose();

    void onPacket(PacketBuffer packetBuffer);
}
