/*
 * Declares one callback for each kind of decoded server message. Each callback takes that
 * message's already-read fields as arguments and returns nothing, so results pass in one direction
 * only, from the decoder to the screens.
 */
package game2;

import java.util.Vector;

/**
 * What the message decoder (PacketReceiver) hands on to the screens once it has read a server
 * message; ServerMessageHandler carries it out.
 */
public interface ServerListener {
  void fetchServerList();

  void showDownloadDialog(String msg, String url);

  void showFriendList(Vector items);

  void setPlayerOnline(int userId, boolean isOnline);

  void sendSmsInvite(String systemId, String num);

  void sendChatMessage(String from, int senderId);

  void showJoinResult(byte res);

  void showInfo(String message);

  void showError(String error);

  void resetChatState();

  void showRoomList(byte type, Vector items);

  void startGame();

  void sendRoomEvent(int command, byte data);

  void showWaiting();

  void showKickNotice(int id, String reason);

  void handleSmsPrompt(String systemId, boolean success, String text);

  void showPlayerList(Vector items);

  /**
   * Carries a mode byte and a type byte along with the rows and a separate string.
   */
  void showTable(byte mode, byte type, Vector items, String list);

  void showPrompt(String id, String text, byte isError);

  void notifyFriendRequest(Vector items);

  void showLoading(String msg);

  void showMessage(String message);

  /**
   * Unlike the Vector-based callbacks, this one delivers a single ShopEntry per call.
   */
  void addItem(ShopEntry item);
}
