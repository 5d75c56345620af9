/*
 * Declares one callback for each kind of parsed server message, with that message's fields passed
 * in as ids, bytes, strings or vectors. Every method returns void, so an implementation acts only
 * through side effects, such as opening screens, dialogs or lists, or sending messages.
 */
package game0;

import java.util.Vector;

/**
 * What the packet reader hands each server message to once it is parsed.
 */
public interface GameListener {
    void fetchServerAddress();
    void promptDownload(String url, String link);
    void showFriendList(Vector items);
    void setPlayerActive(int playerId, boolean active);
    void sendSms(String destination, String message);
    void sendChatMessage(String sender, int senderId);
    void showResultDialog(byte resultCode);
    void showMessage(String message);
    void showNotice(String message);
    void onDisconnect();
    void showRoomList(byte phase, Vector data);
    void saveCredentialsAndLogin();
    void updateRoomState(int playerId, byte position);
    void showWaiting();
    void showKickMessage(int playerId, String message);
    void sendSmsIfAllowed(String message, boolean allowed, String number);
    void showPlayerList(Vector players);
    void showTable(byte mode, byte pendingIndex, Vector data, String playerName);
    void showInvite(String message, String inviteData, byte inviteType);
    void inviteFromList(Vector players);
    void showTextInput(String text);
    void showDialog(String message);
    void addInboxEntry(InboxEntry entry);
}
