/*
 * Turns decoded server events into UI changes through MessageListener callbacks: lazily creating
 * singleton screens, filling their lists, showing dialogs and toasts, and updating player state.
 * Most handlers call GameCanvas.clean() before showing a new screen. A toast only receives input
 * once GameCanvas.inputSystem is pointed at it. Static helpers push avatar images into whichever
 * screen is current and read a cached server address. reloadServerAddress fetches address text
 * over HTTP, caches it in a record store, parses a host and port from it and hands them to
 * NetworkConnection. The loaded flag stops refetching only after a successful parse.
 */
package game4;

import net.Connector;
import net.HttpConnection;

import recordstore.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameMessageHandler implements MessageListener {
    /**
     * Lazily created singleton with no synchronization.
     */
    private static GameMessageHandler instance;
    /**
     * Set only after a host and port parse; a failed fetch or parse leaves it false, so the next
     * call tries again.
     */
    private static boolean loaded;

    /**
     * The items are always set, but the list is entered only from BattleMenu or EventMenuScreen;
     * from any other screen it stays unshown.
     */
    public static void showPlayers(Vector players) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }

        GameCanvas.clean();
        ItemListScreen.instance.setItems(players);
        if (GameCanvas.cScreen == BattleMenu.instance) {
            ItemListScreen.instance.onEnter(BattleMenu.instance);
        } else if (GameCanvas.cScreen == EventMenuScreen.instance) {
            ItemListScreen.instance.onEnter(EventMenuScreen.instance);
        }

    }

    /**
     * Reads record 1 of the store named from "vt" plus the name, opened without create. Any
     * exception, including a missing store, yields null.
     */
    private static byte[] readRecordBytes(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(GameUtil.recordName("vt" + name), false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static GameMessageHandler getInstance() {
        if (instance == null) {
            instance = new GameMessageHandler();
        }

        return instance;
    }

    /**
     * Only the current screen's data is updated, so screens not showing keep their old icon. The
     * MenuScreen loop stops at the first matching id, while the player-list loops update every
     * match.
     */
    public static void setPlayerImage(short avatarId, Image image) {
        int index;
        if (GameCanvas.cScreen == MenuScreen.instance) {
            for (index = 0; index < MenuScreen.instance.items.size(); ++index) {
                LevelData level = (LevelData) MenuScreen.instance.items.elementAt(index);
                if (level.id == avatarId) {
                    level.icon = image;
                    break;
                }
            }
        }

        if (GameCanvas.cScreen == MenuScreen.activeInstance) {
            MenuScreen.activeInstance.level.icon = image;
        }

        if (GameCanvas.cScreen == ItemListScreen.instance) {
            for (index = 0; index < ItemListScreen.instance.items.size(); ++index) {
                PlayerInfo player = (PlayerInfo) ItemListScreen.instance.items.elementAt(index);
                if (player.avatarId == avatarId) {
                    player.avatar = image;
                }
            }
        }

        if (GameCanvas.cScreen == BattleMenu.instance) {
            for (index = 0; index < BattleMenu.instance.players.size(); ++index) {
                PlayerInfo player = (PlayerInfo) BattleMenu.instance.players.elementAt(index);
                if (player.avatarId == avatarId) {
                    player.avatar = image;
                }
            }
        }

        if (GameCanvas.cScreen == StatsScreen.instance) {
            StatsScreen.instance.avatarIcon = image;
        }

    }


    /**
     * Unlike the captcha reader, this stops quietly at end of stream and returns what arrived. For
     * a length of 10 with the stream ending after 6 bytes, it returns 6 bytes.
     */
    private static byte[] readLimited(InputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid content length: " + length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int count = stream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (count == -1) {
                break;
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    /**
     * Returns null when nothing is stored; otherwise decodes with the platform default charset.
     */
    public static String readServerText() {
        byte[] data = readRecordBytes("ARMY2");
        return data == null ? null : new String(data);
    }

    /**
     * Fetches, stores and parses at most once until a parse succeeds. It always ends by showing
     * the reload dialog, whether the fetch worked or not.
     */
    @Override
    public final void reloadServerAddress() {
        if (!loaded) {
            // Breaking out of this labelled block skips both storing and parsing when the response
            // is not 200 or the connection throws.
            fetch: {
                String url = "http://update.example:8080/server.txt";
                // Stays empty when the length is unknown; that empty text is still stored over
                // record 1, and parsing finds no colon.
                String text = "";

                try {
                    HttpConnection connection = (HttpConnection) Connector.open(url);
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "//text plain");
                    connection.setRequestProperty("Connection", "close");
                    if (connection.getResponseCode() != 200) {
                        break fetch;
                    }

                    InputStream stream = connection.openInputStream();
                    // getLength returns a long, and -1 means the server sent no length.
                    int length = (int) connection.getLength();
                    if (length != -1) {
                        text = new String(readLimited(stream, length));
                    }
                } catch (Exception e) {
                    break fetch;
                }

                // Storage errors are ignored, and parsing still uses the fetched text. Record id 1
                // matches the id that readRecordBytes reads.
                try {
                    RecordStore store = RecordStore.openRecordStore(GameUtil.recordName("vt" + "ARMY2"), true);
                    byte[] bytes = text.getBytes();
                    if (store.getNumRecords() > 0) {
                        store.setRecord(1, bytes, 0, bytes.length);
                    } else {
                        store.addRecord(bytes, 0, bytes.length);
                    }

                    store.closeRecordStore();
                } catch (Exception e) {
                }

                try {
                    // Only the part before the first comma is used. For "a:host:5000,b:x:1" the
                    // text becomes "a:host:5000", giving host "host" and port 5000.
                    int commaIndex = text.indexOf(",");
                    if (commaIndex != -1) {
                        text = text.substring(0, commaIndex);
                    }

                    // the host sits between the first and second ':', the port follows the second
                    int firstColon = text.indexOf(':');
                    int secondColon = firstColon == -1 ? -1 : text.indexOf(':', firstColon + 1);
                    if (firstColon != -1 && secondColon != -1) {
                        String host = text.substring(firstColon + 1, secondColon).trim();
                        // A non-numeric port throws and is caught below, so loaded stays false.
                        int port = Integer.parseInt(text.substring(secondColon + 1).trim());
                        NetworkConnection.getInstance().setServer(host, port);
                        loaded = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        GameCanvas.sendDialog(Strings.serverReloadMessage());
    }

    @Override
    public final void showDownloadDialog(String message, String url) {
        // The first two commands share the same open action; the third only cleans the screen.
        UrlOpenAction download = new UrlOpenAction(url);
        GameCanvas.toast.show(message, new Command("Download", download), new Command("", download), new Command(Strings.closeLabel(), new CleanScreenAction()));
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    @Override
    public final void showItemList(Vector items) {
        GameCanvas.clean();
        if (EventListScreen.instance == null) {
            EventListScreen.instance = new EventListScreen();
        }

        EventListScreen.instance.setItems(items);
        EventListScreen.instance.onShow();
    }

    /**
     * When the id is our own, the screen is cleaned first. This assumes BattleMenu.instance
     * exists.
     */
    @Override
    public final void setPlayerReady(int playerId, boolean ready) {
        if (playerId == TerrainMidlet.myInfo.id) {
            GameCanvas.clean();
        }

        BattleMenu battleMenu = BattleMenu.instance;

        for (int index = 0; index < battleMenu.players.size(); ++index) {
            PlayerInfo player = (PlayerInfo) battleMenu.players.elementAt(index);
            if (player.id == playerId) {
                // The chained assignment sets all three flags to the same value, and our own ready
                // flag is mirrored below.
                player.ready = player.isReady = player.isCurrent = ready;
                if (TerrainMidlet.myInfo.id == playerId) {
                    TerrainMidlet.myInfo.ready = ready;
                }
            }
        }

    }

    @Override
    public final void sendSmsRequest(String message, String number) {
        TerrainMidlet.sendSms(message, "sms://" + number, new ShowMessageAction(), new DialogCallbackAction());
    }

    /**
     * In game mode 7, chat arriving while the battle menu shows is dropped. If neither screen is
     * showing, the message is dropped too.
     */
    @Override
    public final void onChatMessage(String message, int playerId) {
        if (BattleMenu.instance.isShowing()) {
            if (BattleMenu.gameMode != 7) {
                BattleMenu.instance.showChatBubble(playerId, message);
            }
        } else if (GameScreen.instance.isShowing()) {
            GameScreen.instance.addChatMessage(playerId, message);
        }

    }

    /**
     * 0 means accepted, and in list mode 2 it also sends sendEmpty29. 2 means declined. Any other
     * value shows the failure message.
     */
    @Override
    public final void onRequestResult(byte result) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }

        if (result == 0) {
            GameCanvas.sendDialog(Strings.requestAcceptedMessage());
            if (GameCanvas.cScreen == ItemListScreen.instance && ItemListScreen.instance.listMode == 2) {
                MessageSender.getInstance().sendEmpty29();
                return;
            }
        } else if (result == 2) {
            GameCanvas.sendDialog(Strings.requestDeclinedMessage());
            return;
        } else {
            GameCanvas.sendDialog(Strings.requestFailedMessage());
        }
    }

    @Override
    public final void showInfo(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void showAlert(String message) {
        GameCanvas.sendDialog(message);
    }

    /**
     * The equipment lists are cleared only when EquipmentScreen has been created; allItems is
     * static and so would otherwise survive the logout.
     */
    @Override
    public final void onLogout() {
        GameCanvas.sendDialog(Strings.loggedOutMessage());
        if (EquipmentScreen.instance != null) {
            EquipmentScreen.allItems.removeAllElements();
            EquipmentScreen.instance.equippedItems.removeAllElements();
        }

        LoginMenuScreen.instance.onShow();
    }

    /**
     * Opens the list in mode 5 and returns to MenuScreen.activeInstance.
     */
    @Override
    public final void showMenuList(byte targetIndex, Vector items) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }

        GameCanvas.clean();
        ItemListScreen.instance.targetIndex = targetIndex;
        ItemListScreen.instance.setItemsWithMenu(5, items);
        ItemListScreen.instance.onEnter(MenuScreen.activeInstance);
    }

    /**
     * The name is taken from the user field either way. Credentials are saved only when
     * rememberLogin is 1; otherwise the stored values are overwritten with empty strings.
     */
    @Override
    public final void onLoginSuccess() {
        if (LoginMenuScreen.rememberLogin == 1) {
            TerrainMidlet.myInfo.name = LoginMenuScreen.instance.userItem.getText();
            GameUtil.saveString("caroun", LoginMenuScreen.instance.userItem.getText());
            GameUtil.saveString("caropass", LoginMenuScreen.instance.passItem.getText());
        } else {
            TerrainMidlet.myInfo.name = LoginMenuScreen.instance.userItem.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }

        GameCanvas.clean();
        // A new EventMenuScreen is built on every login. The mail list opens on top of it when it
        // already holds items.
        EventMenuScreen.instance = new EventMenuScreen();
        EventMenuScreen.instance.onShow();
        if (MailListScreen.instance.items.size() != 0) {
            MailListScreen.instance.onEnter(EventMenuScreen.instance);
        }

    }

    @Override
    public final void onPlayerMoved(int playerId, byte slot) {
        GameCanvas.clean();
        BattleMenu.instance.movePlayer(playerId, slot);
    }

    @Override
    public final void showWaiting() {
        GameCanvas.sendDialogWating(Strings.waitingMessage());
    }

    /**
     * The player is removed from the battle menu first. When we are the one leaving, mode 7
     * returns to BoardListScreen and other modes show an OK toast. For other players, the entity
     * state is set to -1 and its status text cleared.
     */
    @Override
    public final void onPlayerLeft(int playerId, String message) {
        BattleMenu.instance.removePlayer(playerId);
        if (BattleMenu.gameMode != 7) {
            if (playerId == TerrainMidlet.myInfo.id) {
                GameCanvas.toast.show(message, null, new Command("OK", new ClearAndReturnAction()), null);
                GameCanvas.inputSystem = GameCanvas.toast;
            } else {
                UnitManager.findEntityById(playerId).state = -1;
                UnitManager.findEntityById(playerId).statusText = "";
            }
        } else if (playerId == TerrainMidlet.myInfo.id) {
            BoardListScreen.instance.onShow();
        } else {
            UnitManager.findEntityById(playerId).state = -1;
            UnitManager.findEntityById(playerId).statusText = "";
        }

    }

    /**
     * When SMS is unavailable, only a dialog is shown and nothing is sent.
     */
    @Override
    public final void onSmsInfo(String message, boolean available, String number) {
        if (!available) {
            GameCanvas.sendDialog(Strings.smsUnavailableMessage());
        } else {
            TerrainMidlet.sendSms(message, "sms://" + number, new SmsSentAction(), new SmsCancelAction());
        }

    }

    /**
     * Uses list mode 2. The return target follows the current screen; on other screens the list is
     * filled but not entered.
     */
    @Override
    public final void showPlayerList(Vector players) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }

        GameCanvas.clean();
        ItemListScreen.instance.setItemsWithMenu(2, players);
        if (GameCanvas.cScreen == BattleMenu.instance) {
            ItemListScreen.instance.onEnter(BattleMenu.instance);
        } else if (GameCanvas.cScreen == GameScreen.instance) {
            ItemListScreen.instance.onEnter(GameScreen.instance);
        } else if (GameCanvas.cScreen == EventMenuScreen.instance) {
            ItemListScreen.instance.onEnter(EventMenuScreen.instance);
        }

    }

    /**
     * Always returns to EventMenuScreen, whatever screen is current.
     */
    @Override
    public final void showTitledList(byte listMode, byte targetIndex, Vector items, String title) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }

        GameCanvas.clean();
        ItemListScreen.instance.title = title;
        ItemListScreen.instance.targetIndex = targetIndex;
        ItemListScreen.instance.setItemsWithMenu(listMode, items);
        ItemListScreen.instance.onEnter(EventMenuScreen.instance);
    }

    @Override
    public final void showChoiceDialog(String message, String text, byte choice) {
        // The "@username" placeholder is replaced only when our name is known.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
            text = TextRenderer.replace(text, "@username", TerrainMidlet.myInfo.name);
        }

        ShowRoomChoiceAction choiceAction = new ShowRoomChoiceAction(choice, text);
        GameCanvas.toast.show(message, new Command("OK", choiceAction), new Command("", choiceAction), new Command(Strings.skipLabel(), new CleanAction()));
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * Each result whose name exactly equals the typed text gets an invite sent by id. A non-empty
     * result with no match sends nothing and shows nothing.
     */
    @Override
    public final void onSearchResult(Vector players) {
        if (players.size() > 0) {
            for (int index = 0; index < players.size(); ++index) {
                PlayerInfo player = (PlayerInfo) players.elementAt(index);
                if (player.name.equals(GameCanvas.fromInput.itemList.getText())) {
                    GameCanvas.sendDialogWating(Strings.invitingPrefix() + " " + player.name + " " + Strings.invitingSuffix());
                    MessageSender.getInstance().sendInt32(player.id);
                }
            }
        } else {
            GameCanvas.sendDialog(Strings.playerNotFoundMessage());
        }

    }

    @Override
    public final void showChatNotice(String message) {
        GameCanvas.messageBanner.addMessage(message);
        GameCanvas.messageBanner.onAdd();
    }

    @Override
    public final void showMessage(String message) {
        GameCanvas.sendDialog(message);
    }

    /**
     * The badge counts up only when the mail list is not on screen. New items go to the top.
     */
    @Override
    public final void addItem(ItemInfo item) {
        if (GameCanvas.cScreen != MailListScreen.instance) {
            GameCanvas.scoreBadge.score++;
            GameCanvas.scoreBadge.refresh();
        }

        MailListScreen.instance.items.insertElementAt(item, 0);
        // Each row is 40 px. With 10 items and a height of 320, maxScroll is 400 - 220 = 180; with
        // few items it goes negative.
        MailListScreen.instance.maxScroll = MailListScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
