/*
 * Callbacks one per server message kind, each carrying that message's decoded fields as plain
 * values, bytes or untyped Vectors whose element types the interface leaves open.
 */
package game4;

import java.util.Vector;

/** What the game does with each kind of message the server sends. */
public interface MessageListener {
    void reloadServerAddress();
    void showDownloadDialog(String message, String url);
    void showItemList(Vector items);
    void setPlayerReady(int playerId, boolean ready);
    void sendSmsRequest(String message, String number);
    void onChatMessage(String message, int playerId);
    void onRequestResult(byte result);
    void showInfo(String message);
    void showAlert(String message);
    void onLogout();
    void showMenuList(byte targetIndex, Vector items);
    void onLoginSuccess();
    void onPlayerMoved(int playerId, byte slot);
    void showWaiting();
    void onPlayerLeft(int playerId, String message);
    void onSmsInfo(String message, boolean available, String number);
    void showPlayerList(Vector players);
    /**
     * Adds a list mode and a title to the target index and items that showMenuList takes.
     */
    void showTitledList(byte listMode, byte targetIndex, Vector items, String title);
    void showChoiceDialog(String message, String text, byte choice);
    void onSearchResult(Vector players);
    void showChatNotice(String message);
    void showMessage(String message);
    /**
     * Receives a single ItemInfo, unlike showItemList, which receives a whole Vector.
     */
    void addItem(ItemInfo item);
}
