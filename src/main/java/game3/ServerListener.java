/*
 * Declares the callbacks the client runs for each kind of game server message, with values already
 * typed as ids, bytes, strings and Vectors instead of raw bytes. One implementation receives every
 * message type, so adding a method here means adding it to each implementer.
 */
package game3;

import java.util.Vector;

/**
 * What the client does with the game server's messages; ServerMessageHandler implements it.
 */
public interface ServerListener {
    void refreshServer();

    void showDownload(String prompt, String url);

    /**
     * Vector parameters here are untyped, so an implementation must cast each element to whatever
     * type the sender stored in it.
     */
    void showEntries(Vector vector);

    void setPlayerReady(int playerId, boolean ready);

    void requestSms(String smsMessage, String phoneNumber);

    void onChat(String text, int playerId);

    void onItemResult(byte errorCode);

    void onMessage(String text);

    void onAlert(String text);

    void onLoggedOut();

    void showLevelItems(byte type, Vector items);

    void onLoginSuccess();

    void onPlayerUpdate(int playerId, byte slot);

    void onWaiting();

    void onPlayerKicked(int playerId, String kickMessage);

    void onSmsOffer(String str, boolean z, String str2);

    void showItemList(Vector vector);

    void showShop(byte tradeMode, byte itemIndex, Vector availableItems, String priceText);

    void showLink(String text, String url, byte linkType);

    void onSearchResult(Vector vector);

    void showInfo(String text);

    void onGain(String gainText);

    void addNotice(ItemData notification);
}
