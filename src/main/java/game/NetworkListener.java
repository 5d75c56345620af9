/*
 * Callbacks that PacketReceiver makes as it decodes the server's commands, passing each command's
 * decoded fields as arguments.
 */
package game;

import java.util.Vector;

/**
 * What the game server's messages ask of the screens: NetworkEventHandler carries them out.
 */
public interface NetworkListener {
  void fetchServerConfig();
  void showDownloadPrompt(String message, String url);
  void showPanel(Vector items);
  void setOnlineStatus(int userId, boolean online);
  void sendSms(String message, String number);
  void forwardMessage(String message, int senderId);
  void onJoinResult(byte result);
  void showNotice(String message);
  void showAlert(String message);
  /**
   * PacketReceiver calls this from both onStop and onClose of the connection.
   */
  void onDisconnected();
  void showRoomList(byte roomId, Vector rooms);
  void onLoginRequested();
  void onRoomEvent(int roomIndex, byte eventType);
  void showWaiting();
  void onPlayerKicked(int playerId, String message);
  /**
   * From command 121, in this order: the text, the server's allowed flag, then the number.
   */
  void sendSmsIfConfirmed(String message, boolean allowed, String number);
  void showFriendList(Vector items);
  /**
   * For rankings, listType is the negated tab byte of command -14.
   */
  void showRoom(byte listType, byte target, Vector items, String title);
  void showInvite(String title, String content, byte type);
  void joinFriendRooms(Vector items);
  void showToast(String message);
  void showInfo(String message);
  void addItemToTop(MessageItem item);
}
