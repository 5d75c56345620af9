package game3;

import java.util.Vector;

/**
 * What the client does with the game server's messages; ServerMessageHandler implements it.
 */
public interface ServerListener {
    void refreshServer();

    void showDownload(String prompt, String url);

    void showEntries(Vector vector);

    void setPlayerReady(int i, boolean flag);

    void requestSms(String smsMessage, String phoneNumber);

    void onChat(String string, int i);

    void onItemResult(byte errorCode);

    void onMessage(String string);

    void onAlert(String str);

    void onLoggedOut();

    void showLevelItems(byte type, Vector items);

    void onLoginSuccess();

    void onPlayerUpdate(int i, byte b);

    void onWaiting();

    void onPlayerKicked(int playerId, String kickMessage);

    void onSmsOffer(String str, boolean z, String str2);

    void showItemList(Vector vector);

    void showShop(byte tradeMode, byte itemIndex, Vector availableItems, String priceText);

    void showLink(String text, String url, byte linkType);

    void onSearchResult(Vector vector);

    void showInfo(String str);

    void onGain(String gainText);

    void addNotice(ItemData notification);
}
