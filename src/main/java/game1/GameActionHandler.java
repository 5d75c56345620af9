/*
 * Has one callback for each kind of decoded message, and each receives that message's fields
 * already parsed. Lists of friends, players, links and room players arrive as Vectors whose
 * element types the interface leaves open.
 */
package game1;

import java.util.Vector;

/**
 * What PacketReceiver reports to the screens once a packet is read; ServerMessageHandler is the
 * one that shows it.
 */
public interface GameActionHandler {
    void onRun();

    void onConnected();

    void onDisconnected();

    void onLoginFailed(String message);

    void onListItem(ItemData item);

    void onAddFriendResult(int id, boolean accepted);

    /**
     * The mode and page stay raw bytes and pass through next to the list and its title.
     */
    void onPlayerList(byte mode, byte page, Vector players, String title);

    void onChat(String text, int senderId);

    void onServerMessage(String text);

    void onBoardChat(int senderId, String text);

    void onFriendList(Vector friends);

    void onIdList(Vector players);

    void onPlayerStatus(int id, byte status);

    void onNotice(String title, String content, byte type);

    void onResourcesLoaded();

    void onRoomPlayers(byte room, Vector players);

    void onSmsInfo(String text, boolean enabled, String data);

    void onWebLinks(Vector links);

    void onOpenLink(String url, String message);

    /**
     * The result is a byte code whose meanings the interface does not fix.
     */
    void onJoinResult(byte result);

    void onAlert(String message);

    void onDebugMessage(String message);

    void onPopup(String title, String message);
}
