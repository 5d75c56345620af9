/*
 * Turns server events into client UI: each ServerListener callback shows a dialog, or fills and
 * opens one of the shared static screens, and sets GameCanvas.inputSystem when a dialog must take
 * the keys. Many callbacks first call GameCanvas.clean(), then create a screen lazily, set its
 * items and call onEnter with the screen to return to. Separately, refreshServer fetches a server
 * list over HTTP once, caches it in the record store under the prefixed name "vtARMY2", fills the
 * MovingObject server arrays and connects to the first entry; readServerText reads that cached
 * copy back.
 */
package game3;

import net.Connector;
import net.HttpConnection;

import recordstore.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Client-side implementation of ServerListener interface
 */
public final class ServerMessageHandler implements ServerListener {

    /**
     * Lazily created single listener returned by getInstance.
     */
    private static ServerMessageHandler instance;

    /**
     * Creates the item list if needed and loads it in trade mode; the screen to return to is
     * whichever of the map or game menu is showing now.
     */
    public static void showItems(final Vector items) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        GameCanvas.clean();
        ItemListScreen.instance.openTrade(items);
        // From any other screen the list is loaded but not entered.
        if (GameCanvas.cScreen == PlayerMapScreen.instance) {
            ItemListScreen.instance.onEnter(PlayerMapScreen.instance);
        } else if (GameCanvas.cScreen == GameMenuScreen.instance) {
            ItemListScreen.instance.onEnter(GameMenuScreen.instance);
        }
    }

    /**
     * Reads record 1 of the store named by the prefix plus "vt" plus name; a missing store or any
     * other failure gives null.
     */
    private static byte[] readResource(final String name) {
        try {
            final RecordStore recordstore = RecordStore.openRecordStore(GameUtils.prefixedRecordName(new StringBuilder().append("vt").append(name).toString()), false);
            final byte[] record = recordstore.getRecord(1);
            recordstore.closeRecordStore();
            return record;
        } catch (Exception exception) {
            return null;
        }
    }

    public static ServerMessageHandler getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler();
        }
        return instance;
    }

    /**
     * Only the screen currently shown gets the new image; lists that are not on screen are left
     * alone.
     */
    public static void updateItemImage(final short itemId, final Image image) {
        if (GameCanvas.cScreen == LevelListScreen.current) {
            LevelItem levelItem = null;
            // In the level list only the first item with a matching id gets the image; the other
            // lists update every entry whose imageId matches.
            for (int i = 0; i < LevelListScreen.current.items.size(); i++) {
                final LevelItem candidate = (LevelItem) LevelListScreen.current.items.elementAt(i);
                if (candidate.id == itemId) {
                    levelItem = candidate;
                    break;
                }
            }

            if (levelItem != null) {
                levelItem.image = image;
            }
        }
        if (GameCanvas.cScreen == LevelListScreen.pending) {
            LevelListScreen.pending.item.image = image;
        }
        if (GameCanvas.cScreen == ItemListScreen.instance) {
            final ItemListScreen instance = ItemListScreen.instance;
            for (int i = 0; i < instance.items.size(); i++) {
                final PlayerInfo playerInfo = (PlayerInfo) instance.items.elementAt(i);
                if (playerInfo.imageId == itemId) {
                    playerInfo.image = image;
                }
            }
        }
        if (GameCanvas.cScreen == PlayerMapScreen.instance) {
            final PlayerMapScreen mapScreen = PlayerMapScreen.instance;
            for (int i = 0; i < mapScreen.players.size(); i++) {
                final PlayerInfo player = (PlayerInfo) mapScreen.players.elementAt(i);
                if (player.imageId == itemId) {
                    player.image = image;
                }
            }
        }
        if (GameCanvas.cScreen == ImageScreen.instance) {
            ImageScreen.instance.image = image;
        }
    }

    /**
     * Returns the server list cached by refreshServer, decoded with the platform default charset,
     * or null if nothing is cached.
     */
    public static String readServerText() {
        final byte[] resource = readResource("ARMY2");
        String s;
        if (resource == null) {
            s = null;
        } else {
            s = new String(resource);
        }
        return s;
    }

    /**
     * Becomes true only after a successful connect, so later refreshServer calls skip the HTTP
     * fetch.
     */
    private static boolean serverChecked = false;

    /**
     * Reads at most length bytes, in chunks of up to 4096; a length of 0 gives an empty array and
     * a negative length throws.
     */
    private static byte[] readUpTo(final InputStream in, final int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        final byte[] buf = new byte[Math.min(length, 4096)];
        final ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        while (out.size() < length) {
            final int n = in.read(buf, 0, Math.min(buf.length, length - out.size()));
            // Stops when the stream ends, so the result can be shorter than the declared length.
            if (n <= 0) {
                break;
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The login's server list (name, host, port each) from the server text: "name:host:port" entries joined by commas. */
    static void readServerList(String text) {
        // The three vectors stay in step, so index i is the same server in all three arrays.
        Vector names = new Vector(), hosts = new Vector(), ports = new Vector();
        String[] entries = text.trim().split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].trim().split(":");
            // Entries that do not have exactly three parts are skipped, and so are ports that
            // Short.valueOf rejects, such as 40000: "A:hostA:8122, B:x" yields one server.
            if (parts.length == 3) {
                try {
                    // The port is parsed before anything is added, so a parse failure leaves all
                    // three vectors unchanged.
                    ports.addElement(Short.valueOf(parts[2].trim()));
                    names.addElement(parts[0].trim());
                    hosts.addElement(parts[1].trim());
                } catch (NumberFormatException e) {
                }
            }
        }
        // The old arrays are replaced outright; empty text leaves all three with length 0.
        MovingObject.serverNames = new String[names.size()];
        MovingObject.serverHosts = new String[hosts.size()];
        MovingObject.serverPorts = new short[ports.size()];
        names.copyInto(MovingObject.serverNames);
        hosts.copyInto(MovingObject.serverHosts);
        for (int i = 0; i < MovingObject.serverPorts.length; i++) {
            MovingObject.serverPorts[i] = ((Short) ports.elementAt(i)).shortValue();
        }
    }

    @Override
    public void refreshServer() {
        // With no successful connect yet, it fetches the list, caches it, parses it and connects;
        // any exception is swallowed.
        if (!serverChecked) {
            InputStream inputstream;
            try {
                // Fetch the server address, cache it and connect
                String url = "http://game.example:8080/server.txt";
                HttpConnection httpconnection = (HttpConnection) Connector.open(url);
                httpconnection.setRequestMethod("GET");
                httpconnection.setRequestProperty("Content-Type", "//text plain");
                httpconnection.setRequestProperty("Connection", "close");
                int responseCode = httpconnection.getResponseCode();
                // A response other than 200 skips the whole step, leaving the cache and server
                // list as they were.
                if (responseCode != 200) {
                } else {
                    String text = "";
                    inputstream = httpconnection.openInputStream();
                    int length = (int) httpconnection.getLength();
                    // When the length is unknown (−1) the body is not read, so an empty string is
                    // cached and parsed, giving an empty list and no connect.
                    if (length != -1) {
                        byte body[] = readUpTo(inputstream, length);
                        text = new String(body);
                    }
                    try {
                        RecordStore recordstore = RecordStore.openRecordStore(GameUtils.prefixedRecordName("vtARMY2"), true);
                        byte record[] = text.getBytes();
                        // Overwrites record 1 when the store already has records, so only one
                        // cached copy is kept.
                        if (recordstore.getNumRecords() > 0) {
                            recordstore.setRecord(1, record, 0, record.length);
                        } else {
                            recordstore.addRecord(record, 0, record.length);
                        }
                        recordstore.closeRecordStore();
                    } catch (Exception exception) {
                    }
                    readServerList(text);
                    // Only the first entry is used to connect: "Alpha:hostA:8122,Beta:..." gives
                    // host "hostA" and port 8122.
                    int comma = text.indexOf(",");
                    if (comma != -1) {
                        text = text.substring(0, comma);
                    }
                    int firstColon = text.indexOf(':');
                    int secondColon = -1;
                    if (firstColon != -1) {
                        secondColon = text.indexOf(':', firstColon + 1);
                    }
                    // Without two colons there is no connect, and serverChecked stays false so the
                    // next call tries again.
                    if (firstColon != -1 && secondColon != -1) {
                        String host = text.substring(firstColon + 1, secondColon).trim();
                        int port = Integer.parseInt(text.substring(secondColon + 1).trim());
                        NetworkConnection.getInstance().connect(host, port);
                        serverChecked = true;
                    }
                }
            } catch (Exception exception1) {
            }
        }
        // The reconnect dialog is shown on every call, whether or not a fetch or connect took
        // place.
        GameCanvas.sendDialog(Strings.reconnectText());
    }

    @Override
    public void showDownload(String prompt, String url) {
        OpenUrlAction downloadAction = new OpenUrlAction(url);
        // The Download command and the unlabelled second command share one action that opens the
        // url; the back command cleans up.
        GameCanvas.dialog.show(prompt, new Command("Download", downloadAction), new Command("", downloadAction), new Command(Strings.backKey(), new CleanCallback()));
        GameCanvas.inputSystem = GameCanvas.dialog;
    }

    @Override
    public void showEntries(final Vector vector) {
        GameCanvas.clean();
        if (ItemListMenu.instance == null) {
            ItemListMenu.instance = new ItemListMenu();
        }
        ItemListMenu.instance.setItems(vector);
        ItemListMenu.instance.onShow();
    }

    @Override
    public void setPlayerReady(int playerId, boolean ready) {
        // A change for the local player first clears whatever dialog is open.
        if (playerId == TerrainMidlet.myInfo.id) {
            GameCanvas.clean();
        }
        PlayerMapScreen screen = PlayerMapScreen.instance;
        PlayerInfo data;
        // Every map entry with this id gets the flag, and the local player's own info is updated
        // as well.
        for (int i2 = 0; i2 < screen.players.size(); i2++) {
            data = (PlayerInfo) screen.players.elementAt(i2);
            if (data.id == playerId) {
                data.ready = ready;
                if (TerrainMidlet.myInfo.id == playerId) {
                    TerrainMidlet.myInfo.ready = ready;
                }
            }

        }
    }

    @Override
    public void requestSms(String smsMessage, String phoneNumber) {
        TerrainMidlet.sendSms(smsMessage,
                new StringBuilder().append("sms://").append(phoneNumber).toString(),
                new ShowMessageAction(),
                new ShowNoticeTextAction());
    }

    @Override
    public void onChat(String text, int playerId) {
        if (PlayerMapScreen.instance.isCurrent()) {
            // Chat is dropped when mapType is 7.
            if (PlayerMapScreen.mapType != 7) {
                PlayerMapScreen.instance.addChat(playerId, text);
            }
        } else if (PlayerMapScreen.instance.isCurrent()) {
            PlayerMapScreen.instance.showChat(playerId, text);
        }
    }

    @Override
    public void onItemResult(byte errorCode) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        // Code 0 shows success, code 2 the alternate text, and any other code the failure text.
        if (errorCode == 0) {
            GameCanvas.sendDialog(Strings.resultOkText());
            // In mode 2 of a showing item list, success also sends request 29 to the server.
            if (GameCanvas.cScreen == ItemListScreen.instance && ItemListScreen.instance.mode == 2) {
                ServerMessages.getInstance().sendRequest29();
            }
        } else {
            if (errorCode == 2) {
                GameCanvas.sendDialog(Strings.resultAltText());
            } else {
                GameCanvas.sendDialog(Strings.resultFailText());
            }
        }
    }

    @Override
    public void onMessage(String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public void onAlert(String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public void onLoggedOut() {
        GameCanvas.sendDialog(Strings.loggedOutText());
        // The equipment lists are emptied only if the panel was ever created, before returning to
        // the config screen.
        if (EquipPanel.instance != null) {
            EquipPanel.allEquips.removeAllElements();
            EquipPanel.instance.shownItems.removeAllElements();
        }
        ConfigScreen.instance.onShow();
    }

    @Override
    public void showLevelItems(byte type, Vector items) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        GameCanvas.clean();
        ItemListScreen.instance.itemIndex = type;
        // Level items load in mode 5, and LevelListScreen.pending is the screen to return to.
        ItemListScreen.instance.setItems(5, items);
        ItemListScreen.instance.onEnter(LevelListScreen.pending);
    }

    @Override
    public void onLoginSuccess() {
        // With rememberFlag 1 the typed name and password are saved; otherwise both saved values
        // are cleared, but the name is set either way.
        if (ConfigScreen.rememberFlag == 1) {
            TerrainMidlet.myInfo.name = ConfigScreen.instance.firstItem.getText();
            GameUtils.saveString("caroun", ConfigScreen.instance.firstItem.getText());
            GameUtils.saveString("caropass", ConfigScreen.instance.secondItem.getText());
        } else {
            TerrainMidlet.myInfo.name = ConfigScreen.instance.firstItem.getText();
            GameUtils.saveString("caroun", "");
            GameUtils.saveString("caropass", "");
        }
        GameCanvas.clean();
        // A new game menu is built on each login.
        GameMenuScreen.instance = new GameMenuScreen();
        GameMenuScreen.instance.onShow();
        // Requires ScrollListScreen.instance to exist; pending notices open over the new menu.
        if (ScrollListScreen.instance.items.size() != 0) {
            ScrollListScreen.instance.onEnter(GameMenuScreen.instance);
        }
    }

    @Override
    public void onPlayerUpdate(int playerId, byte slot) {
        GameCanvas.clean();
        PlayerMapScreen.instance.movePlayer(playerId, slot);
    }

    @Override
    public void onWaiting() {
        GameCanvas.sendDialogWating(Strings.waitText());
    }

    @Override
    public void onPlayerKicked(int playerId, String kickMessage) {
        PlayerMapScreen.instance.clearPlayer(playerId);
        if (PlayerMapScreen.mapType != 7) {
            // With mapType other than 7, a kicked local player gets a dialog whose OK returns to
            // the menu; with mapType 7 the leave action runs instead.
            if (playerId == TerrainMidlet.myInfo.id) {
                GameCanvas.dialog.show(kickMessage, null, new Command("OK", new ReturnToMenuCommand()), null);
                GameCanvas.inputSystem = GameCanvas.dialog;
            } else {
                // For another player, the slot is reset to state −1 with empty text.
                PlayerSlots.findById(playerId).state = -1;
                PlayerSlots.findById(playerId).text = "";
            }
        } else if (playerId == TerrainMidlet.myInfo.id) {
            GameStrings.leaveAction.run();
        } else {
            PlayerSlots.findById(playerId).state = -1;
            PlayerSlots.findById(playerId).text = "";
        }
    }

    @Override
    public void onSmsOffer(String str, boolean z, String str2) {
        // When the flag is false, only an unavailable notice is shown and nothing is sent.
        if (!z) {
            GameCanvas.sendDialog(Strings.smsUnavailableText());
            return;
        }
        TerrainMidlet.sendSms(str, new StringBuilder().append("sms://").append(str2).toString(), new ShowMessageAction(), new ShowNoticeTextAction());
    }

    @Override
    public void showItemList(Vector vector) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        GameCanvas.clean();
        // Items load in mode 2, returning to the map or menu that is showing now; from other
        // screens the list is not entered.
        ItemListScreen.instance.setItems(2, vector);
        if (GameCanvas.cScreen == PlayerMapScreen.instance) {
            ItemListScreen.instance.onEnter(PlayerMapScreen.instance);
        } else if (GameCanvas.cScreen == PlayerMapScreen.instance) {
            ItemListScreen.instance.onEnter(PlayerMapScreen.instance);
        } else if (GameCanvas.cScreen == GameMenuScreen.instance) {
            ItemListScreen.instance.onEnter(GameMenuScreen.instance);
        }
    }

    @Override
    public void showShop(byte tradeMode, byte itemIndex, Vector availableItems, String priceText) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        GameCanvas.clean();
        // Unlike the other list callbacks, the shop always returns to the game menu.
        ItemListScreen.instance.footerText = priceText;
        ItemListScreen.instance.itemIndex = itemIndex;
        ItemListScreen.instance.setItems(tradeMode, availableItems);
        ItemListScreen.instance.onEnter(GameMenuScreen.instance);
    }

    @Override
    public void showLink(String text, String url, byte linkType) {
        // The "@username" placeholder in the url is filled in only when the local name is known.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
            url = TextRenderer.replace(url, "@username", TerrainMidlet.myInfo.name);
        }

        // OK and the unlabelled command share this action, so both open the link.
        OpenLinkCommand openLinkCommand = new OpenLinkCommand(linkType, url);

        GameCanvas.dialog.show(
                text,
                new Command("OK", openLinkCommand),
                new Command("", openLinkCommand),
                new Command(Strings.linkCancelKey(), new LinkCancelAction())
        );

        GameCanvas.inputSystem = GameCanvas.dialog;
    }

    @Override
    public void onSearchResult(Vector vector) {
        // An empty result shows "not found"; a result with no exact name match shows nothing.
        if (vector.size() > 0) {
            PlayerInfo player;
            for (int i = 0; i < vector.size(); i++) {
                player = (PlayerInfo) vector.elementAt(i);
                // Each player whose name equals the typed search text exactly gets an invite, sent
                // by id, with a waiting dialog.
                if (player.name.equals(GameCanvas.fromInput.inputField.getText())) {
                    GameCanvas.sendDialogWating(new StringBuilder().append(Strings.inviteTextBefore()).append(" ").append(player.name).append(" ").append(Strings.inviteTextAfter()).toString());
                    ServerMessages.getInstance().sendIntCode(player.id);
                }
            }

        } else {
            GameCanvas.sendDialog(Strings.notFoundText());
        }
    }

    @Override
    public void showInfo(String text) {
        GameCanvas.messageBanner.addMessage(text);
        GameCanvas.messageBanner.show();
    }

    @Override
    public void onGain(String gainText) {
        GameCanvas.sendDialog(gainText);
    }

    @Override
    public void addNotice(ItemData notification) {
        // The unread counter only grows while the notice list is not on screen.
        if (GameCanvas.cScreen != ScrollListScreen.instance) {
            GameCanvas.counterPanel.counter++;
            GameCanvas.counterPanel.refresh();
        }
        // The newest notice goes first, at index 0.
        ScrollListScreen.instance.items.insertElementAt(notification, 0);
        // Example: with height 320 and 8 notices, maxScroll is 320 − 220 = 100; with 3 notices it
        // is −100, and handleInput clamps that to 0.
        ScrollListScreen.instance.maxScroll = ScrollListScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
