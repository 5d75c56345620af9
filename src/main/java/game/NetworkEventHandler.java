/*
 * Turns server events delivered through NetworkListener into screen changes, working on static UI
 * state such as GameCanvas.cScreen, inputSystem, dialogBox and the screen singletons. Most
 * handlers first call GameCanvas.clean, then create the target screen lazily, fill it, and enter
 * it with the current screen as the one to return to. fetchServerConfig downloads a server list
 * over HTTP, saves the body in a record store that readStoredText reads back, and connects to the
 * first entry. setUserImage puts a downloaded avatar only into the screen that is current.
 */
package game;

import net.Connector;
import net.HttpConnection;

import recordstore.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class NetworkEventHandler implements NetworkListener {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetworkEventHandler instance;
    /**
     * Set only after an address has been parsed and connect called. Once true, later
     * fetchServerConfig calls skip the HTTP request and only show the status dialog.
     */
    private static boolean serverFetched;

    public static void showPlayerList(Vector items) {
        if (PlayerListScreen.instance == null) {
            PlayerListScreen.instance = new PlayerListScreen();
        }

        // The list is entered only over the lobby or the main menu; from any other screen the
        // items are stored but the list is not shown.
        GameCanvas.clean();
        PlayerListScreen.instance.setTradeItems(items);
        if (GameCanvas.cScreen == LobbyScreen.instance) {
            PlayerListScreen.instance.onEnter(LobbyScreen.instance);
        } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
            PlayerListScreen.instance.onEnter(MainMenuScreen.instance);
        }

    }

    private static byte[] readRecordBytes(String key) {
        try {
            // Record names are "vt" plus the key passed through GameUtils.recordName, the same
            // naming fetchServerConfig uses when it saves.
            String recordName = GameUtils.recordName("vt" + key);
            RecordStore store = RecordStore.openRecordStore(recordName, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            // Any failure returns null, for example a missing store (the create flag is false) or
            // a store without record 1.
            return null;
        }
    }

    // Reads at most length bytes, growing the buffer only as data arrives.
    private static byte[] readUpTo(InputStream input, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            // End of stream stops the loop early and returns what arrived. For example, length 10
            // with only 6 bytes available yields a 6-byte array and no error.
            if (n < 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static NetworkEventHandler getInstance() {
        if (instance == null) {
            instance = new NetworkEventHandler();
        }

        return instance;
    }

    public static void setUserImage(short userId, Image image) {
        int i;
        ListEntry entry;
        // Each block below tests the current screen, so only the visible screen gets the image.
        // The clan list updates only the first entry with a matching id, while the player list and
        // lobby update every player whose code matches.
        if (GameCanvas.cScreen == ClanScreen.clanList) {
            entry = null;

            for (i = 0; i < ClanScreen.clanList.items.size(); ++i) {
                ListEntry e = (ListEntry) ClanScreen.clanList.items.elementAt(i);
                if (e.id == userId) {
                    entry = e;
                    break;
                }
            }

            if (entry != null) {
                entry.image = image;
            }
        }

        if (GameCanvas.cScreen == ClanScreen.clanDetail) {
            ClanScreen.clanDetail.data.image = image;
        }

        if (GameCanvas.cScreen == PlayerListScreen.instance) {
            for (i = 0; i < PlayerListScreen.instance.items.size(); ++i) {
                PlayerInfo info = (PlayerInfo) PlayerListScreen.instance.items.elementAt(i);
                if (info.code == userId) {
                    info.avatar = image;
                }
            }
        }

        if (GameCanvas.cScreen == LobbyScreen.instance) {
            for (i = 0; i < LobbyScreen.instance.players.size(); ++i) {
                PlayerInfo info = (PlayerInfo) LobbyScreen.instance.players.elementAt(i);
                if (info.code == userId) {
                    info.avatar = image;
                }
            }
        }

        if (GameCanvas.cScreen == AchievementPanel.instance) {
            AchievementPanel.instance.avatar = image;
        }

    }

    public static String readStoredText() {
        byte[] data = readRecordBytes("ARMY2");
        // Returns the body last saved by fetchServerConfig, decoded with the platform default
        // charset, or null when nothing was saved.
        return data == null ? null : new String(data);
    }

    @Override
    public final void fetchServerConfig() {
        if (!serverFetched) {
            String url = "http://config.example:8080/server.txt";

            try {
                HttpConnection connection = (HttpConnection) Connector.open(url);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "//text plain");
                connection.setRequestProperty("Connection", "close");
                // Only a 200 response is processed; any other status falls through to the status
                // dialog without connecting.
                if (connection.getResponseCode() == 200) {
                    String body = "";
                    InputStream input = connection.openInputStream();
                    int length = (int) connection.getLength();
                    // When the server gives no length, body stays empty. The empty text is still
                    // saved, and it has no colon, so no connection is made.
                    if (length != -1) {
                        byte[] buffer = readUpTo(input, length);
                        body = new String(buffer);
                    }

                    String recordKey = "ARMY2";

                    try {
                        RecordStore store = RecordStore.openRecordStore(GameUtils.recordName("vt" + recordKey), true);
                        byte[] data = body.getBytes();
                        // Record 1 is overwritten when present and added otherwise, so the store
                        // holds one record; save failures are ignored and parsing continues.
                        if (store.getNumRecords() > 0) {
                            store.setRecord(1, data, 0, data.length);
                        } else {
                            store.addRecord(data, 0, data.length);
                        }

                        store.closeRecordStore();
                    } catch (Exception e) {
                    }

                    // Host and port follow the first and second colon of the first comma-separated entry.
                    String address = body;
                    int commaIndex = address.indexOf(",");
                    if (commaIndex != -1) {
                        address = body.substring(0, commaIndex);
                    }

                    int firstColon = address.indexOf(58);
                    int secondColon = firstColon == -1 ? -1 : address.indexOf(58, firstColon + 1);
                    if (firstColon != -1 && secondColon != -1) {
                        // For example, the entry "S1: h : 8888" has colons at index 2 and 6,
                        // giving host "h" after trimming, port 8888 and name "S1".
                        String host = address.substring(firstColon + 1, secondColon).trim();
                        // A non-numeric port throws NumberFormatException, which the outer catch
                        // swallows, so serverFetched stays false and the next call fetches again.
                        int port = Integer.parseInt(address.substring(secondColon + 1).trim());
                        NetworkConnection.getInstance().connect(host, port);
                        serverFetched = true;
                        // The entry is also the server choice's only row (name, address, port).
                        MovingUnit.serverNames = new String[] {address.substring(0, firstColon)};
                        MovingUnit.serverHosts = new String[] {host};
                        MovingUnit.serverPorts = new short[] {(short) port};
                    }
                }
            } catch (Exception e) {
            }
        }

        // This runs on every call, whether the fetch succeeded, failed or was skipped.
        GameCanvas.sendDialog(Strings.getServerStatusMessage());
    }

    @Override
    public final void showDownloadPrompt(String message, String url) {
        OpenUrlAction2 download = new OpenUrlAction2(url);
        // The first and middle items run the same OpenUrlAction2 instance; the third item closes
        // the dialog.
        GameCanvas.dialogBox.show(message, new MenuItem("Download", download), new MenuItem("", download),
                new MenuItem(Strings.getCloseLabel(), new ClearScreenCommand()));
        GameCanvas.inputSystem = GameCanvas.dialogBox;
    }

    @Override
    public final void showPanel(Vector items) {
        GameCanvas.clean();
        if (ListMenuScreen.instance == null) {
            ListMenuScreen.instance = new ListMenuScreen();
        }

        // The items are set before onShow, so the panel opens with the new contents.
        ListMenuScreen.instance.setItems(items);
        ListMenuScreen.instance.onShow();
    }

    @Override
    public final void setOnlineStatus(int userId, boolean online) {
        // A status change for the local user first clears any open dialog.
        if (userId == TerrainMidlet.myInfo.id) {
            GameCanvas.clean();
        }

        LobbyScreen lobby = LobbyScreen.instance;

        // Expects LobbyScreen.instance to exist. Each matching lobby player gets both online and
        // ready set to the same value, and a match on the local user is mirrored into myInfo.
        for (int i = 0; i < lobby.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) lobby.players.elementAt(i);
            if (player.id == userId) {
                player.online = player.ready = online;
                if (TerrainMidlet.myInfo.id == userId) {
                    TerrainMidlet.myInfo.online = online;
                }
            }
        }

    }

    @Override
    public final void sendSms(String message, String number) {
        TerrainMidlet.sendSmsMessage(message, "sms://" + number, new ShowInfoAction2(), new ShowDialogAction2());
    }

    @Override
    public final void forwardMessage(String message, int senderId) {
        if (LobbyScreen.instance.isActive()) {
            // In lobby mode 7 messages are dropped. When neither the lobby nor the game is active,
            // the message is also dropped.
            if (LobbyScreen.gameMode != 7) {
                LobbyScreen.instance.showMessage(senderId, message);
            }
        } else if (GameState.instance.isActive()) {
            GameState.instance.addChatMessage(senderId, message);
        }

    }

    @Override
    public final void onJoinResult(byte result) {
        // The instance is created first so the screen comparison below has a real instance to
        // test.
        if (PlayerListScreen.instance == null) {
            PlayerListScreen.instance = new PlayerListScreen();
        }

        // 0 means failure; when the player list is showing in mode 2, command 29 is also sent. 2
        // means the room is full, and any other value shows the generic join error.
        if (result == 0) {
            GameCanvas.sendDialog(Strings.getJoinFailed());
            if (GameCanvas.cScreen == PlayerListScreen.instance && PlayerListScreen.instance.mode == 2) {
                MessageSender.getInstance().sendEmptyCmd29();
            }
        } else {
            if (result == 2) {
                GameCanvas.sendDialog(Strings.getJoinFull());
                return;
            }

            GameCanvas.sendDialog(Strings.getJoinError());
        }

    }

    @Override
    public final void showNotice(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void showAlert(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void onDisconnected() {
        GameCanvas.sendDialog(Strings.getLogoutMessage());
        // Equipment lists are emptied only if the equipment screen was ever created; the login
        // form is painted in every case.
        if (EquipmentScreen.instance != null) {
            EquipmentScreen.equipItems.removeAllElements();
            EquipmentScreen.instance.equippedItems.removeAllElements();
        }

        LoginForm.instance.paint();
    }

    @Override
    public final void showRoomList(byte roomId, Vector rooms) {
        if (PlayerListScreen.instance == null) {
            PlayerListScreen.instance = new PlayerListScreen();
        }

        GameCanvas.clean();
        PlayerListScreen screen = PlayerListScreen.instance;
        screen.targetIndex = roomId;
        // Mode 5 lists rooms for the clan whose index is stored in targetIndex, and back leads to
        // the clan detail screen.
        screen.setItems(5, rooms);
        PlayerListScreen.instance.onEnter(ClanScreen.clanDetail);
    }

    @Override
    public final void onLoginRequested() {
        // The typed username becomes the player's name in both branches. With rememberFlag 1 the
        // username and password are saved under "caroun" and "caropass"; otherwise both stored
        // values are blanked.
        if (LoginForm.rememberFlag == 1) {
            TerrainMidlet.myInfo.name = LoginForm.instance.userField.getText();
            GameUtils.saveString("caroun", LoginForm.instance.userField.getText());
            GameUtils.saveString("caropass", LoginForm.instance.passField.getText());
        } else {
            TerrainMidlet.myInfo.name = LoginForm.instance.userField.getText();
            GameUtils.saveString("caroun", "");
            GameUtils.saveString("caropass", "");
        }

        GameCanvas.clean();
        // A new main menu is built on each login, and the message list is entered over it only
        // when messages are waiting.
        MainMenuScreen.instance = new MainMenuScreen();
        MainMenuScreen.instance.onShow();
        if (MessageListScreen.instance.items.size() != 0) {
            MessageListScreen.instance.onEnter(MainMenuScreen.instance);
        }

    }

    @Override
    public final void onRoomEvent(int roomIndex, byte eventType) {
        GameCanvas.clean();
        LobbyScreen.instance.movePlayer(roomIndex, eventType);
    }

    @Override
    public final void showWaiting() {
        GameCanvas.sendDialogWating(Strings.getPleaseWait());
    }

    @Override
    public final void onPlayerKicked(int playerId, String message) {
        // The player leaves the lobby first. After that, mode 7 sends a kicked local user to the
        // board list, while other modes show a dialog whose OK returns to the main menu.
        LobbyScreen.instance.removePlayer(playerId);
        if (LobbyScreen.gameMode != 7) {
            if (playerId == TerrainMidlet.myInfo.id) {
                GameCanvas.dialogBox.show(message, null, new MenuItem("OK", new BackToMainMenuAction()), null);
                GameCanvas.inputSystem = GameCanvas.dialogBox;
            } else {
                // For someone else, the roster entry's ranking becomes -1 and its status text is
                // cleared; this expects PlayerRoster.findById to find the id.
                PlayerRoster.findById(playerId).ranking = -1;
                PlayerRoster.findById(playerId).statusText = "";
            }
        } else if (playerId == TerrainMidlet.myInfo.id) {
            BoardListScreen.instance.enter();
        } else {
            PlayerRoster.findById(playerId).ranking = -1;
            PlayerRoster.findById(playerId).statusText = "";
        }

    }

    @Override
    public final void sendSmsIfConfirmed(String message, boolean allowed, String number) {
        // When sending is not allowed, only a notice is shown and no message leaves.
        if (!allowed) {
            GameCanvas.sendDialog(Strings.getSmsNotAllowed());
        } else {
            TerrainMidlet.sendSmsMessage(message, "sms://" + number, new ShowDialogAction3(), new ShowDialogAction4());
        }

    }

    @Override
    public final void showFriendList(Vector items) {
        if (PlayerListScreen.instance == null) {
            PlayerListScreen.instance = new PlayerListScreen();
        }

        GameCanvas.clean();
        // Mode 2 shows the friend list, entered over the lobby, the game or the main menu; from
        // any other screen it is filled but not shown.
        PlayerListScreen.instance.setItems(2, items);
        if (GameCanvas.cScreen == LobbyScreen.instance) {
            PlayerListScreen.instance.onEnter(LobbyScreen.instance);
        } else if (GameCanvas.cScreen == GameState.instance) {
            PlayerListScreen.instance.onEnter(GameState.instance);
        } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
            PlayerListScreen.instance.onEnter(MainMenuScreen.instance);
        }

    }

    @Override
    public final void showRoom(byte listType, byte target, Vector items, String title) {
        if (PlayerListScreen.instance == null) {
            PlayerListScreen.instance = new PlayerListScreen();
        }

        GameCanvas.clean();
        PlayerListScreen screen = PlayerListScreen.instance;
        screen.title = title;
        screen.targetIndex = target;
        BaseScreen over = GameCanvas.cScreen == screen ? screen.previous : GameCanvas.cScreen; // a page keeps the screen the list came over
        screen.setItems(listType, items);
        // The list returns to the lobby when it came over one, and to the main menu otherwise. For
        // example, paging while the list shows uses screen.previous, so a list first opened from
        // the lobby still returns there.
        PlayerListScreen.instance.onEnter(over instanceof LobbyScreen ? over : MainMenuScreen.instance);
    }

    @Override
    public final void showInvite(String title, String content, byte type) {
        PlayerInfo myInfo = TerrainMidlet.myInfo;
        if (myInfo != null && myInfo.name != null) {
            // The "@username" token is filled in only when the local player's name is known.
            content = TextRenderer.replaceToken(content, "@username", myInfo.name);
        }

        // The OK and middle items run the same OpenLinkAction built from the type and content;
        // cancel closes the dialog.
        OpenLinkAction openAction = new OpenLinkAction(type, content);
        MenuItem okItem = new MenuItem("OK", openAction);
        MenuItem emptyItem = new MenuItem("", openAction);
        MenuItem cancelItem = new MenuItem(Strings.getDialogCancel(), new CloseLinkDialogAction());
        GameCanvas.dialogBox.show(title, okItem, emptyItem, cancelItem);
        GameCanvas.inputSystem = GameCanvas.dialogBox;
    }

    @Override
    public final void joinFriendRooms(Vector items) {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); ++i) {
                PlayerInfo player = (PlayerInfo) items.elementAt(i);
                // Names are matched against the text still in the shared input field. Each match
                // shows a waiting dialog and sends command 32 with that player's id; a non-empty
                // list without a match shows nothing.
                if (player.name.equals(GameCanvas.fromInput.buttonBounds.getText())) {
                    GameCanvas.sendDialogWating(
                            Strings.getInvitePrefix() + " " + player.name + " " + Strings.getInviteSuffix());
                    MessageSender.getInstance().sendIntCmd32(player.id);
                }
            }
        } else {
            GameCanvas.sendDialog(Strings.getNoPlayersFound());
        }

    }

    @Override
    public final void showToast(String message) {
        // The message is queued on the scrolling ticker, and onStart begins the scroll.
        GameCanvas.scrollingMessage.addMessage(message);
        GameCanvas.scrollingMessage.onStart();
    }

    @Override
    public final void showInfo(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void addItemToTop(MessageItem item) {
        // The unread badge counts up only while the message list is not on screen.
        if (GameCanvas.cScreen != MessageListScreen.instance) {
            CountBadge badge = GameCanvas.countBadge;
            badge.count++;
            GameCanvas.countBadge.onStart();
        }

        MessageListScreen.instance.items.insertElementAt(item, 0);
        // Each row takes 40 pixels, and 100 pixels of screen height are reserved. For example, 10
        // items on a 320-pixel screen give 400 - 220 = 180, while 3 items give -100, which is
        // below zero when the rows fit.
        MessageListScreen.instance.maxScroll = MessageListScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
