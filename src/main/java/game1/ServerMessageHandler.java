/*
 * Turns server events into what the player sees: dialogs, ticker lines on the scrolling message,
 * chat bubbles, confirms and list screens. The handler is a lazily created singleton, and its
 * callbacks hold no state of their own. Most list events share showList with a mode number: 2 for
 * friends and ids, 5 for room players, and a caller-given mode for player lists. The static
 * fetchServerList reads an HTTP text and readServerList parses it into Walker's three parallel
 * arrays.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.Connector;
import net.HttpConnection;

/**
 * Shows on the screens what the server sent: dialogs, the news ticker, player and friend lists,
 * chat bubbles, links and SMS offers.
 */
public final class ServerMessageHandler implements GameActionHandler {
    private static ServerMessageHandler instance;

    public static ServerMessageHandler getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler();
        }
        return instance;
    }

    /** Fetches the server list (server.txt) for the login's server choice; no answer leaves none. */
    public static void fetchServerList() {
        // A non-200 answer skips parsing, and any exception is swallowed, so in both cases
        // Walker's arrays keep whatever they held before.
        try {
            HttpConnection conn = (HttpConnection) Connector.open("http://game.example:8080/server.txt");
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            conn.setRequestProperty("Connection", "close");
            if (conn.getResponseCode() == 200) {
                readServerList(new String(conn.openInputStream().readAllBytes()));
            }
            conn.close();
        } catch (Exception e) {
        }
    }

    /** The server choice's rows (name, host, port each) from "name:host:port" entries joined by commas. */
    static void readServerList(String text) {
        Vector names = new Vector(), hosts = new Vector(), ports = new Vector();
        // Example: "a:b:1, c:d:x, e:f" gives name a, host b, port 1. The entry c:d:x is dropped
        // when its port fails to parse, and e:f is dropped for having two parts.
        String[] entries = text.trim().split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].trim().split(":");
            if (parts.length == 3) {
                try {
                    // The port is parsed first, so a bad number throws before the name and host
                    // are added, and the three vectors stay the same length.
                    ports.addElement(Short.valueOf(parts[2].trim()));
                    names.addElement(parts[0].trim());
                    hosts.addElement(parts[1].trim());
                } catch (NumberFormatException e) {
                }
            }
        }
        // The arrays are replaced whole. An empty text splits into one empty entry, which is
        // skipped, so it leaves zero servers.
        Walker.names = new String[names.size()];
        Walker.labels = new String[hosts.size()];
        Walker.shorts = new short[ports.size()];
        names.copyInto(Walker.names);
        hosts.copyInto(Walker.labels);
        for (int i = 0; i < Walker.shorts.length; i++) {
            Walker.shorts[i] = ((Short) ports.elementAt(i)).shortValue();
        }
    }

    /** Opens the list screen in the given mode over the current screen. */
    static void showList(int mode, Vector items) {
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        // Overlays are cleared, and the current screen is captured before setupList. onShow gets
        // it only when the list is not already showing, so a second call while the list is open
        // just reloads its rows.
        GameCanvas.clean();
        BaseScreen from = GameCanvas.cScreen;
        ItemListScreen.instance.setupList(mode, items);
        if (from != ItemListScreen.instance) {
            ItemListScreen.instance.onShow(from);
        }
    }

    /**
     * Mode 2 is the same list mode that onFriendList and onIdList use.
     */
    public static void showFriendList(Vector friends) {
        showList(2, friends);
    }

    public static void setEpisodeImage(short id, Image image) {
        // The image is kept only when the level screen's episode has this id, so an image for
        // another episode is dropped.
        if (LevelScreen.current != null && LevelScreen.current.episode != null && LevelScreen.current.episode.id == id) {
            LevelScreen.current.episode.image = image;
        }
    }

    public static void setUserAvatar(short id, Image image) {
        // Unlike setEpisodeImage, the id is not compared; the image goes to the stats screen
        // whenever one exists.
        if (CharacterStatsScreen.instance != null) {
            CharacterStatsScreen.instance.avatar = image;
        }
    }

    @Override
    public void onRun() {
        GameCanvas.sendDialog(Strings.connectFailedText());
    }

    @Override
    public void onConnected() {
    }

    /** The connection dropped: back to the login form. */
    @Override
    public void onDisconnected() {
        GameCanvas.clean();
        if (ServerSelectScreen.instance != null) {
            // State 2 is the login form state that SetupNextAction also sets. The dialog is shown
            // even when no login screen exists.
            ServerSelectScreen.instance.state = 2;
            ServerSelectScreen.instance.show();
        }
        GameCanvas.sendDialog(Strings.disconnectedText());
    }

    @Override
    public void onLoginFailed(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public void onListItem(ItemData item) {
        // Each new entry goes in at index 0, so the list reads newest first, and its name is also
        // added to the ticker.
        ItemListScreen3.instance.items.insertElementAt(item, 0);
        GameCanvas.scrollingMessage.addMessage(item.name);
        GameCanvas.scrollingMessage.ensureSingle();
    }

    @Override
    public void onAddFriendResult(int id, boolean accepted) {
        GameCanvas.sendDialog(accepted ? Strings.friendAddedText() : Strings.friendRefusedText());
    }

    @Override
    public void onPlayerList(byte mode, byte page, Vector players, String title) {
        showList(mode, players);
    }

    @Override
    public void onChat(String text, int senderId) {
        // Chat shows as a bubble only while the board room is the current screen; otherwise it
        // goes to the ticker as the sender's name, a colon and the text.
        if (GameCanvas.cScreen == BoardRoomScreen.instance && BoardRoomScreen.instance != null) {
            BoardRoomScreen.instance.showBubble(senderId, text);
        } else {
            onServerMessage(EntityManager.getNameById(senderId) + ": " + text);
        }
    }

    @Override
    public void onServerMessage(String text) {
        GameCanvas.scrollingMessage.addMessage(text);
        GameCanvas.scrollingMessage.ensureSingle();
    }

    @Override
    public void onBoardChat(int senderId, String text) {
        onServerMessage(text);
    }

    @Override
    public void onFriendList(Vector friends) {
        showList(2, friends);
    }

    @Override
    public void onIdList(Vector players) {
        showList(2, players);
    }

    @Override
    public void onPlayerStatus(int id, byte status) {
        GameCanvas.clean();
        BoardRoomScreen.instance.assignSlot(id, status);
    }

    @Override
    public void onNotice(String title, String content, byte type) {
        GameCanvas.sendDialog(title + "\n" + content);
    }

    @Override
    public void onResourcesLoaded() {
        GameCanvas.showMainMenu();
    }

    @Override
    public void onRoomPlayers(byte room, Vector players) {
        showList(5, players);
    }

    /** An SMS top-up offer: confirmed, it goes to the billing stand-in. */
    @Override
    public void onSmsInfo(String text, boolean enabled, String data) {
        if (!enabled) {
            GameCanvas.sendDialog(text);
            return;
        }
        // Example: data "KEY 1234" gives body KEY and number 1234. With no space, or a space at
        // index 0, both body and number are the whole data.
        int space = data.indexOf(' ');
        String number = space > 0 ? data.substring(space + 1) : data;
        String body = space > 0 ? data.substring(0, space) : data;
        GameCanvas.showConfirm(text, new SmsAction(body, number), new ClearInputAction());
    }

    @Override
    public void onWebLinks(Vector links) {
        Vector rows = new Vector();
        for (int i = 0; i < links.size(); i++) {
            // Each WebLink is wrapped as a ListEntry row, and the list screen is created on first
            // use.
            rows.addElement(new ListEntry((WebLink) links.elementAt(i)));
        }
        GameCanvas.clean();
        if (ItemListScreen4.instance == null) {
            ItemListScreen4.instance = new ItemListScreen4();
        }
        ItemListScreen4.instance.setItems(rows);
        ItemListScreen4.instance.show();
    }

    @Override
    public void onOpenLink(String url, String message) {
        GameCanvas.showConfirm(message, new OpenUrlKeepRunningAction(url), new ClearInputAction());
    }

    @Override
    public void onJoinResult(byte result) {
        // Result 0 reads as joined and 2 as room full; every other value reads as a plain failure.
        GameCanvas.sendDialog(result == 0 ? Strings.joinOkText() : result == 2 ? Strings.roomFullText() : Strings.joinFailedText());
    }

    @Override
    public void onAlert(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public void onDebugMessage(String message) {
        GameCanvas.scrollingMessage.addMessage(message);
        GameCanvas.scrollingMessage.ensureSingle();
    }

    @Override
    public void onPopup(String title, String message) {
        GameCanvas.sendDialog(title + "\n" + message);
    }
}
