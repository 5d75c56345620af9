/*
 * Implements the ServerListener callbacks as one lazily created instance, turning each server
 * event into a dialog, a screen switch or an update to lists held by other screens. Most list
 * callbacks create PlayerListScreen on first use, clear the canvas, fill the list and enter it
 * with a parent chosen from the current screen. fetchServerList is the startup step: it downloads
 * a server list, caches it in a record store that readStoredString reads back, and connects to the
 * first entry. serverListLoaded limits that download to once per successful connect.
 */
package game2;

import net.Connector;
import net.HttpConnection;

import recordstore.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ServerMessageHandler implements ServerListener {
  private static ServerMessageHandler instance;
  /**
   * Becomes true only after a connect call returns without error, so failed attempts retry on the
   * next fetchServerList.
   */
  private static boolean serverListLoaded;
  
  /**
   * If the current screen is neither the map nor the main menu, the list is filled but not
   * entered.
   */
  public static void showList(Vector items) {
    if (PlayerListScreen.instance == null) {
      PlayerListScreen.instance = new PlayerListScreen();
    }
    
    GameCanvas.clean();
    PlayerListScreen.instance.openList(items);
    if (GameCanvas.cScreen == MapScreen.instance) {
      PlayerListScreen.instance.onEnter(MapScreen.instance);
    } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
      PlayerListScreen.instance.onEnter(MainMenuScreen.instance);
    }
  }
  
  /**
   * Opens the store without creating it and reads record 1; a missing store, a missing record or
   * any other failure yields null.
   */
  private static byte[] readStoredBytes(String recordName) {
    try {
      RecordStore store = RecordStore.openRecordStore(GameUtil.recordStoreName("vt" + recordName), false);
      byte[] data = store.getRecord(1);
      store.closeRecordStore();
      return data;
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * An early end of stream stops the loop and returns the bytes read so far, so the result can be
   * shorter than length.
   */
  private static byte[] readContent(InputStream is, int length) throws IOException {
    if (length < 0) {
      throw new IOException("Invalid content length: " + length);
    }
    int chunkSize = Math.min(length, 4096);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) {
        break;
      }
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
  
  public static ServerMessageHandler getInstance() {
    if (instance == null) {
      instance = new ServerMessageHandler();
    }
    
    return instance;
  }
  
  /**
   * Only entries on the screen currently shown are updated. In the item list just the first entry
   * with a matching id changes, while both player lists update every match. The pending item and
   * the stats avatar take the image without any key check.
   */
  public static void updateImage(short key, Image image) {
    PlayerInfo player;
    if (GameCanvas.cScreen == ItemListScreen.current) {
      HistoryEntry found = null;
      for (int i = 0; i < ItemListScreen.current.items.size(); ++i) {
        HistoryEntry img = (HistoryEntry)ItemListScreen.current.items.elementAt(i);
        if (img.id == key) {
          found = img;
          break;
        }
      }
      
      if (found != null) {
        found.image = image;
      }
    }
    
    if (GameCanvas.cScreen == ItemListScreen.pending) {
      ItemListScreen.pending.level.image = image;
    }
    
    if (GameCanvas.cScreen == PlayerListScreen.instance) {
      for (int i = 0; i < PlayerListScreen.instance.items.size(); ++i) {
        player = (PlayerInfo)PlayerListScreen.instance.items.elementAt(i);
        if (player.key == key) {
          player.image = image;
        }
      }
    }
    
    if (GameCanvas.cScreen == MapScreen.instance) {
      for (int i = 0; i < MapScreen.instance.players.size(); ++i) {
        player = (PlayerInfo)MapScreen.instance.players.elementAt(i);
        if (player.key == key) {
          player.image = image;
        }
      }
    }
    
    if (GameCanvas.cScreen == StatsScreen.instance) {
      StatsScreen.instance.avatar = image;
    }
  }
  
  public static String readStoredString() {
    byte[] raw = readStoredBytes("ARMY2");
    // Decodes with the platform default charset, the same one getBytes used when the text was
    // stored.
    return raw == null ? null : new String(raw);
  }
  
  @Override
  public final void fetchServerList() {
    if (!serverListLoaded) {
      String serverUrl = "http://game.example:8080/server.txt";
      
      try {
        HttpConnection conn = (HttpConnection)Connector.open(serverUrl);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "//text plain");
        conn.setRequestProperty("Connection", "close");
        int status = conn.getResponseCode();
        if (status == 200) {
          InputStream is = conn.openInputStream();
          // A length of -1 means the server sent none. Content then stays empty, nothing is read,
          // and the empty text is still cached and parsed.
          int length = (int)conn.getLength();
          String content = "";
          if (length != -1) {
            byte[] dataBytes = readContent(is, length);
            content = new String(dataBytes);
          }
          
          try {
            // Uses the same store name that readStoredString opens, created here if needed, and
            // overwrites record 1 when it exists. Storage errors are ignored so parsing still goes
            // ahead.
            RecordStore store = RecordStore.openRecordStore(GameUtil.recordStoreName("vt" + "ARMY2"), true);
            byte[] contentBytes = content.getBytes();
            if (store.getNumRecords() > 0) {
              store.setRecord(1, contentBytes, 0, contentBytes.length);
            } else {
              store.addRecord(contentBytes, 0, contentBytes.length);
            }
            
            store.closeRecordStore();
          } catch (Exception e) {
          }
          
          ServerList.parse(content);
          try {
            // Expects the first comma-separated entry to hold two colons: "main:host:5000,..."
            // gives host "host" and port 5000. An entry without a second colon connects nowhere,
            // and a bad port is swallowed.
            int commaIndex = content.indexOf(",");
            String mainAddr = commaIndex != -1 ? content.substring(0, commaIndex) : content;
            int ipStart = mainAddr.indexOf(':');
            int ipEnd = ipStart != -1 ? mainAddr.indexOf(':', ipStart + 1) : -1;
            if (ipStart != -1 && ipEnd != -1) {
              String host = mainAddr.substring(ipStart + 1, ipEnd).trim();
              int port = Integer.parseInt(mainAddr.substring(ipEnd + 1).trim());
              NetworkClient.getInstance().connect(host, port);
              serverListLoaded = true;
            }
          } catch (Exception parseError) {
          }
        }
      } catch (Exception e) {
      }
    }
    
    // Shown whether or not the download or the connect succeeded.
    GameCanvas.sendDialog(Strings.serverListText());
  }
  
  @Override
  public final void showDownloadDialog(String msg, String url) {
    DownloadAction action = new DownloadAction(url);
    // The left and center keys share one DownloadAction; the right key only cleans the canvas.
    GameCanvas.messageBox.showMessage(msg, new MenuCommand("Download", action), new MenuCommand("", action), new MenuCommand(Strings.backLabel(), new CanvasCleanAction()));
    GameCanvas.inputSystem = GameCanvas.messageBox;
  }
  
  @Override
  public final void showFriendList(Vector items) {
    GameCanvas.clean();
    if (GiftCodeScreen.instance == null) {
      GiftCodeScreen.instance = new GiftCodeScreen();
    }
    
    GiftCodeScreen.instance.setItems(items);
    GiftCodeScreen.instance.onEnter();
  }
  
  @Override
  public final void setPlayerOnline(int userId, boolean isOnline) {
    if (userId == TerrainMidlet.myInfo.id) {
      GameCanvas.clean();
    }
    
    for (int i = 0; i < MapScreen.instance.players.size(); ++i) {
      PlayerInfo plr = (PlayerInfo)MapScreen.instance.players.elementAt(i);
      if (plr.id == userId) {
        // All three flags follow the online state, and the local player's own record is mirrored
        // as well.
        plr.online = plr.ready = plr.isReady = isOnline;
        if (TerrainMidlet.myInfo.id == userId) {
          TerrainMidlet.myInfo.online = isOnline;
        }
      }
    }
  }
  
  @Override
  public final void sendSmsInvite(String systemId, String num) {
    TerrainMidlet.sendSms(systemId, "sms://" + num, new ShowInfoAction2(), new DialogCallback());
  }
  
  @Override
  public final void sendChatMessage(String from, int senderId) {
    // A message goes to the map when it is active and mapType is not 7, otherwise to an active
    // battle; if neither screen is active, it is dropped.
    if (MapScreen.instance.isActive()) {
      if (MapScreen.mapType != 7) {
        MapScreen.instance.showChat(senderId, from);
      }
    } else if (BattleScreen.instance.isActive()) {
      BattleScreen.instance.addChatMessage(senderId, from);
    }
  }
  
  @Override
  public final void showJoinResult(byte res) {
    if (PlayerListScreen.instance == null) {
      PlayerListScreen.instance = new PlayerListScreen();
    }
    
    // Result 0 is success, 2 means full, and every other value reports a failure.
    if (res == 0) {
      GameCanvas.sendDialog(Strings.joinOk());
      // After a success while the mode-2 player list is open, an empty op 29 is sent as well.
      if (GameCanvas.cScreen == PlayerListScreen.instance && PlayerListScreen.instance.mode == 2) {
        PacketSender.getInstance().sendEmptyOp29();
      }
    } else if (res == 2) {
      GameCanvas.sendDialog(Strings.joinFull());
    } else {
      GameCanvas.sendDialog(Strings.joinFailed());
    }
  }
  
  @Override
  public final void showInfo(String message) {
    GameCanvas.sendDialog(message);
  }
  
  @Override
  public final void showError(String error) {
    GameCanvas.sendDialog(error);
  }
  
  @Override
  public final void resetChatState() {
    GameCanvas.sendDialog(Strings.kickedText());
    // Equipment lists are emptied before returning to the login screen.
    if (EquipMenu.instance != null) {
      EquipMenu.allItems.removeAllElements();
      EquipMenu.instance.itemsList.removeAllElements();
    }
    
    LoginScreen.instance.onEnter();
  }
  
  @Override
  public final void showRoomList(byte type, Vector items) {
    if (PlayerListScreen.instance == null) {
      PlayerListScreen.instance = new PlayerListScreen();
    }
    
    GameCanvas.clean();
    PlayerListScreen.instance.slot = type;
    PlayerListScreen.instance.open(5, items);
    PlayerListScreen.instance.onEnter(ItemListScreen.pending);
  }
  
  @Override
  public final void startGame() {
    // With rememberFlag 1 the typed name and password are saved; otherwise empty strings overwrite
    // any saved pair.
    if (LoginScreen.rememberFlag == 1) {
      TerrainMidlet.myInfo.name = LoginScreen.instance.userField.getText();
      GameUtil.saveString("caroun", LoginScreen.instance.userField.getText());
      GameUtil.saveString("caropass", LoginScreen.instance.passField.getText());
    } else {
      TerrainMidlet.myInfo.name = LoginScreen.instance.userField.getText();
      GameUtil.saveString("caroun", "");
      GameUtil.saveString("caropass", "");
    }
    
    GameCanvas.clean();
    // A new main menu is built on each login, and the room list opens over it when rooms have
    // already arrived. RoomListScreen.instance must exist by this point.
    MainMenuScreen.instance = new MainMenuScreen();
    MainMenuScreen.instance.onEnter();
    if (RoomListScreen.instance.items.size() != 0) {
      RoomListScreen.instance.onEnter(MainMenuScreen.instance);
    }
  }
  
  @Override
  public final void sendRoomEvent(int command, byte data) {
    GameCanvas.clean();
    MapScreen.instance.swapPlayer(command, data);
  }
  
  @Override
  public final void showWaiting() {
    GameCanvas.sendDialogWating(Strings.pleaseWait());
  }
  
  @Override
  public final void showKickNotice(int id, String reason) {
    MapScreen.instance.clearPlayer(id);
    // mapType 7 takes a separate path, where removing the local player reopens the session screen
    // instead of showing the reason.
    if (MapScreen.mapType != 7) {
      if (id == TerrainMidlet.myInfo.id) {
        GameCanvas.messageBox.showMessage(reason, null, new MenuCommand("OK", new ClearAndRunAction()), null);
        GameCanvas.inputSystem = GameCanvas.messageBox;
      } else {
        // Other players get status -1 and blank status text.
        EntityList.get(id).status = -1;
        EntityList.get(id).statusText = "";
      }
    } else if (id == TerrainMidlet.myInfo.id) {
      SessionManager.instance.onShow();
    } else {
      EntityList.get(id).status = -1;
      EntityList.get(id).statusText = "";
    }
  }
  
  @Override
  public final void handleSmsPrompt(String systemId, boolean success, String text) {
    if (!success) {
      GameCanvas.sendDialog(Strings.smsFailed());
    } else {
      TerrainMidlet.sendSms(systemId, "sms://" + text, new InfoUpdatedAction(), new SmsFailedAction());
    }
  }
  
  @Override
  public final void showPlayerList(Vector items) {
    if (PlayerListScreen.instance == null) {
      PlayerListScreen.instance = new PlayerListScreen();
    }
    
    GameCanvas.clean();
    PlayerListScreen.instance.open(2, items);
    if (GameCanvas.cScreen == MapScreen.instance) {
      PlayerListScreen.instance.onEnter(MapScreen.instance);
    } else if (GameCanvas.cScreen == BattleScreen.instance) {
      PlayerListScreen.instance.onEnter(BattleScreen.instance);
    } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
      PlayerListScreen.instance.onEnter(MainMenuScreen.instance);
    }
  }
  
  @Override
  public final void showTable(byte mode, byte type, Vector items, String list) {
    if (PlayerListScreen.instance == null) {
      PlayerListScreen.instance = new PlayerListScreen();
    }
    
    GameCanvas.clean();
    PlayerListScreen.instance.ownerName = list;
    PlayerListScreen.instance.slot = type;
    PlayerListScreen.instance.open(mode, items);
    PlayerListScreen.instance.onEnter(MainMenuScreen.instance);
  }
  
  @Override
  public final void showPrompt(String id, String text, byte isError) {
    if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
      // Replaces the "@username" placeholder when the player's name is known.
      text = FontRenderer.replace(text, "@username", TerrainMidlet.myInfo.name);
    }
    
    PlatformAction action = new PlatformAction(isError, text);
    GameCanvas.messageBox.showMessage(id, new MenuCommand("OK", action), new MenuCommand("", action), new MenuCommand(Strings.smsLabel(), new ClearScreenAction4()));
    GameCanvas.inputSystem = GameCanvas.messageBox;
  }
  
  @Override
  public final void notifyFriendRequest(Vector items) {
    // Every friend whose name equals the text in the input box gets an invite; a non-empty list
    // with no match shows nothing.
    if (items.size() > 0) {
      for (int i = 0; i < items.size(); ++i) {
        PlayerInfo friend = (PlayerInfo)items.elementAt(i);
        if (friend.name.equals(GameCanvas.fromInput.textBox.getText())) {
          GameCanvas.sendDialogWating(Strings.inviteStart() + " " + friend.name + " " + Strings.inviteEnd());
          PacketSender.getInstance().sendIntOp32(friend.id);
        }
      }
    } else {
      GameCanvas.sendDialog(Strings.friendNotFound());
    }
  }
  
  @Override
  public final void showLoading(String msg) {
    GameCanvas.notifier.show(msg);
    GameCanvas.notifier.start();
  }
  
  @Override
  public final void showMessage(String message) {
    GameCanvas.sendDialog(message);
  }
  
  @Override
  public final void addItem(ShopEntry item) {
    // The badge counts rows added while the room list is not shown; RoomListScreen.onEnter resets
    // it.
    if (GameCanvas.cScreen != RoomListScreen.instance) {
      CounterBadge badge = GameCanvas.badge;
      ++badge.count;
      badge.refresh();
    }
    
    // New rows go to the top, and selectedIndex is not shifted, so the highlight stays at the same
    // position.
    RoomListScreen.instance.items.insertElementAt(item, 0);
    // Recomputes the scroll limit from 40-pixel rows and a 100-pixel margin. Five rows with hieght
    // 160 give 200 - 60 = 140. Two rows with hieght 320 give -140, which RoomListScreen clamps to
    // 0.
    RoomListScreen.instance.maxScroll = RoomListScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
  }
}
