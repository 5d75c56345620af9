/*
 * Reacts to server-driven events through the GameListener callbacks. Most callbacks update static
 * screen singletons such as PlayerListScreen, RoomScreen and InboxScreen, creating them on first
 * use. They show dialogs through GameCanvas and set GameCanvas.inputSystem to route key input to a
 * dialog. fetchServerAddress is the one network path: it downloads a text entry over HTTP, caches
 * the body in a record store that loadStoredString reads back, then parses a host and port from it
 * and connects NetworkClient. The static loaded flag makes a successful connect happen once per
 * run.
 */
package game0;

import net.Connector;
import net.HttpConnection;

import recordstore.RecordStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameMessageHandler implements GameListener {
   private static GameMessageHandler instance;
   private static boolean loaded;

   /**
    * Only a Room or Director current screen gets onEnter; from any other screen the list is filled
    * but not entered.
    */
   public static void showList(Vector items) {
      if (PlayerListScreen.instance == null) {
         PlayerListScreen.instance = new PlayerListScreen();
      }

      GameCanvas.clean();
      PlayerListScreen.instance.openStandardList(items);
      if (GameCanvas.cScreen == RoomScreen.instance) {
         PlayerListScreen.instance.onEnter(RoomScreen.instance);
      } else if (GameCanvas.cScreen == Director.instance) {
         PlayerListScreen.instance.onEnter(Director.instance);
      }

   }

   /**
    * The store is opened without creating it, so a missing store, or any other exception, yields
    * null.
    */
   private static byte[] loadStoredBytes(String name) {
      try {
         String recordName = GameUtil.storeKey("vt" + name);
         RecordStore store = RecordStore.openRecordStore(recordName, false);
         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         return data;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Stops early at end of stream, so the result can be shorter than length. For length 3000 and
    * full reads, the chunks are 1024, 1024 and 952; length 0 returns an empty array.
    */
   private static byte[] readBytes(InputStream in, int length) throws IOException {
      if (length < 0) {
         throw new IOException("Invalid content length: " + length);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 1024));
      byte[] buf = new byte[Math.min(length, 1024)];
      while (out.size() < length) {
         int n = in.read(buf, 0, Math.min(buf.length, length - out.size()));
         if (n < 0) {
            break;
         }
         out.write(buf, 0, n);
      }
      return out.toByteArray();
   }

   /**
    * Created on the first call and reused afterwards.
    */
   public static GameMessageHandler getInstance() {
      if (instance == null) {
         instance = new GameMessageHandler();
      }

      return instance;
   }

   /**
    * Only the screen that is current is updated. History entries stop at the first id match, and
    * player lists update every entry whose slot matches. The detail view and the achievement
    * avatar take the image without any id check.
    */
   public static void setPlayerImage(short playerId, Image image) {
      int i;
      PlayerInfo info;
      if (GameCanvas.cScreen == ItemListScreen.instance) {
         for(i = 0; i < ItemListScreen.instance.items.size(); ++i) {
            HistoryEntry entry = (HistoryEntry)ItemListScreen.instance.items.elementAt(i);
            if (entry.id == playerId) {
               entry.icon = image;
               break;
            }
         }
      }

      if (GameCanvas.cScreen == ItemListScreen.detailInstance) {
         ItemListScreen.detailInstance.data.icon = image;
      }

      if (GameCanvas.cScreen == PlayerListScreen.instance) {
         for(i = 0; i < PlayerListScreen.instance.items.size(); ++i) {
            info = (PlayerInfo)PlayerListScreen.instance.items.elementAt(i);
            if (info.slot == playerId) {
               info.image = image;
            }
         }
      }

      if (GameCanvas.cScreen == RoomScreen.instance) {
         for(i = 0; i < RoomScreen.instance.players.size(); ++i) {
            info = (PlayerInfo)RoomScreen.instance.players.elementAt(i);
            if (info.slot == playerId) {
               info.image = image;
            }
         }
      }

      if (GameCanvas.cScreen == AchievementScreen.instance) {
         AchievementScreen.instance.avatar = image;
      }

   }

   /**
    * Reads back the body cached by fetchServerAddress under the same derived key; null if nothing
    * was stored.
    */
   public static String loadStoredString() {
      byte[] data = loadStoredBytes("ARMY2");
      return data == null ? null : new String(data);
   }

   @Override
   public final void fetchServerAddress() {
      // Once a connect has succeeded, a later call skips the fetch and falls through to the
      // offline dialog.
      if (!loaded) {
         String url = "http://game.example:8080/server.txt";

         int idx;
         String data;
         try {
            HttpConnection conn = (HttpConnection)Connector.open(url);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            conn.setRequestProperty("Connection", "close");
            // A non-200 answer returns at once and leaves the cached record untouched.
            if (conn.getResponseCode() != 200) {
               GameCanvas.sendDialog(Strings.getOfflineMessage());
               return;
            }

            data = "";
            InputStream in = conn.openInputStream();

            idx = (int)conn.getLength();
            // An unknown length (-1) leaves data empty, and that empty string is still written
            // over the cached record.
            if (idx != -1) {
               byte[] buf = readBytes(in, idx);
               data = new String(buf);
            }

            String recordName = "ARMY2";

            try {
               recordName = GameUtil.storeKey("vt" + recordName);
               RecordStore store = RecordStore.openRecordStore(recordName, true);
               byte[] record = data.getBytes();
               // Record 1 is overwritten when the store already has records; otherwise the body is
               // added as its first record.
               if (store.getNumRecords() > 0) {
                  store.setRecord(1, record, 0, record.length);
               } else {
                  store.addRecord(record, 0, record.length);
               }

               store.closeRecordStore();
            } catch (Exception ignored) {
            }
         } catch (Exception e) {
            // Any network failure leaves data empty, so the parse below finds no colons and the
            // offline dialog follows.
            data = "";
         }

         // Expected format: "...:host:port", optionally followed by ",..."
         try {
            // For "Main:host1:8122,extra", cutting at the comma leaves "Main:host1:8122". That
            // yields name "Main", host "host1" and port 8122.
            idx = data.indexOf(",");
            if (idx != -1) {
               data = data.substring(0, idx);
            }

            int colon1 = data.indexOf(58);
            int colon2 = colon1 == -1 ? -1 : data.indexOf(58, colon1 + 1);
            if (colon1 != -1 && colon2 != -1) {
               String host = data.substring(colon1 + 1, colon2).trim();
               // A non-numeric port throws here and is swallowed, which leads to the offline
               // dialog.
               int port = Integer.parseInt(data.substring(colon2 + 1).trim());
               // loaded is set only after connect returns, so a throwing connect allows another
               // attempt on the next call.
               NetworkClient.getInstance().connect(host, port);
               loaded = true;
               // The entry is also the server choice's only row (name, address, port).
               Mover.names = new String[] {data.substring(0, colon1)};
               Mover.labels = new String[] {host};
               // The port is narrowed to a short: 8122 is kept, but 40000 would be stored as
               // -25536.
               Mover.sizes = new short[] {(short) port};
               return;
            }
         } catch (Exception ignored) {
         }
      }

      GameCanvas.sendDialog(Strings.getOfflineMessage());
   }

   @Override
   public final void promptDownload(String url, String link) {
      // The url parameter is shown as the dialog text, and link is what the download action
      // receives.
      OpenUrlAction2 downloadAction = new OpenUrlAction2(link);
      // The left and middle commands both run the same download action, and the right command
      // clears the canvas.
      GameCanvas.dialogScreen.show(url, new MenuCommand("Download", downloadAction), new MenuCommand("", downloadAction), new MenuCommand(Strings.getBackLabel(), new ClearCanvasCommand()));
      GameCanvas.inputSystem = GameCanvas.dialogScreen;
   }

   @Override
   public final void showFriendList(Vector items) {
      GameCanvas.clean();
      if (GiftCodeScreen.instance == null) {
         GiftCodeScreen.instance = new GiftCodeScreen();
      }

      GiftCodeScreen.instance.setItems(items);
      GiftCodeScreen.instance.show();
   }

   @Override
   public final void setPlayerActive(int playerId, boolean active) {
      // The canvas is cleaned only when the change concerns the local player.
      if (playerId == TerrainMidlet.myInfo.id) {
         GameCanvas.clean();
      }

      // Every room player with a matching id is updated, and the local player's own record is kept
      // in step.
      for(int i = 0; i < RoomScreen.instance.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)RoomScreen.instance.players.elementAt(i);
         if (player.id == playerId) {
            player.ready = active;
            if (TerrainMidlet.myInfo.id == playerId) {
               TerrainMidlet.myInfo.ready = active;
            }
         }
      }

   }

   @Override
   public final void sendSms(String destination, String message) {
      TerrainMidlet.sendSms(message, "sms://" + destination, new SmsSentAction(), new DialogCommand());
   }

   @Override
   public final void sendChatMessage(String sender, int senderId) {
      // While the room is active, a message arriving in mode 7 is dropped. When neither screen is
      // active, it is ignored.
      if (RoomScreen.instance.isActive()) {
         if (RoomScreen.mode != 7) {
            RoomScreen.instance.showMessage(senderId, sender);
         }
         return;
      } else if (GameScreen.instance.isActive()) {
         GameScreen.instance.addMessage(senderId, sender);

      }
   }

   @Override
   public final void showResultDialog(byte resultCode) {
      // Created first so the mode check below can read the instance.
      if (PlayerListScreen.instance == null) {
         PlayerListScreen.instance = new PlayerListScreen();
      }

      // Code 0 is success, 2 has its own text and any other value reports failure. On success with
      // the list in mode 2, an extra empty request is sent.
      if (resultCode == 0) {
         GameCanvas.sendDialog(Strings.getResultOk());
         if (GameCanvas.cScreen == PlayerListScreen.instance && PlayerListScreen.instance.mode == 2) {
            PacketSender.getInstance().sendEmptyAlt();
         }
      } else if (resultCode == 2) {
         GameCanvas.sendDialog(Strings.getResultAlt());
      } else {
         GameCanvas.sendDialog(Strings.getResultFailed());
      }

   }

   @Override
   public final void showMessage(String message) {
      GameCanvas.sendDialog(message);
   }

   @Override
   public final void showNotice(String message) {
      GameCanvas.sendDialog(message);
   }

   @Override
   public final void onDisconnect() {
      GameCanvas.sendDialog(Strings.getDisconnectMessage());
      // Equipment lists are cleared only if the outfit screen was ever created; the login screen
      // is then entered.
      if (OutfitScreen.instance != null) {
         OutfitScreen.allEquips.removeAllElements();
         OutfitScreen.instance.displayedItems.removeAllElements();
      }

      LoginScreen.instance.onEnter();
   }

   @Override
   public final void showRoomList(byte phase, Vector data) {
      if (PlayerListScreen.instance == null) {
         PlayerListScreen.instance = new PlayerListScreen();
      }

      GameCanvas.clean();
      // pendingIndex is set before setMode and onEnter run, and the detail list screen is passed
      // to onEnter.
      PlayerListScreen.instance.pendingIndex = phase;
      PlayerListScreen.instance.setMode(5, data);
      PlayerListScreen.instance.onEnter(ItemListScreen.detailInstance);
   }

   @Override
   public final void saveCredentialsAndLogin() {
      // Only rememberFlag 1 keeps the username and password. Any other value overwrites both
      // stored keys with empty strings, while the player name is set from the field in both cases.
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
      // A new Director is built on every login, and the inbox opens over it when entries are
      // waiting.
      Director.instance = new Director();
      Director.instance.show();
      if (InboxScreen.instance.items.size() != 0) {
         InboxScreen.instance.onEnter(Director.instance);
      }

   }

   @Override
   public final void updateRoomState(int playerId, byte position) {
      GameCanvas.clean();
      RoomScreen.instance.swapPlayer(playerId, position);
   }

   @Override
   public final void showWaiting() {
      GameCanvas.sendDialogWating(Strings.getWaitingText());
   }

   @Override
   public final void showKickMessage(int playerId, String message) {
      // The player is removed from the room before the mode check.
      RoomScreen.instance.clearPlayer(playerId);
      if (RoomScreen.mode != 7) {
         // Outside mode 7, the local player gets a dialog with only a centre OK. Any other
         // player's entity is reset to state -1 with an empty label.
         if (playerId == TerrainMidlet.myInfo.id) {
            DialogScreen d = GameCanvas.dialogScreen;
            d.show(message, (MenuCommand)null, new MenuCommand("OK", new OkAction()), (MenuCommand)null);
            GameCanvas.inputSystem = GameCanvas.dialogScreen;
         } else {
            EntityManager.findById(playerId).state = -1;
            EntityManager.findById(playerId).label = "";
         }
      } else if (playerId == TerrainMidlet.myInfo.id) {
         ListScreen.instance.updateScroll();
      } else {
         EntityManager.findById(playerId).state = -1;
         EntityManager.findById(playerId).label = "";
      }

   }

   @Override
   public final void sendSmsIfAllowed(String message, boolean allowed, String number) {
      // When sending is not allowed, only the disabled notice is shown and no SMS is attempted.
      if (!allowed) {
         GameCanvas.sendDialog(Strings.getSmsDisabled());
      } else {
         TerrainMidlet.sendSms(message, "sms://" + number, new ShowInfoAction2(), new ShowDialogAction());
      }

   }

   @Override
   public final void showPlayerList(Vector players) {
      if (PlayerListScreen.instance == null) {
         PlayerListScreen.instance = new PlayerListScreen();
      }

      GameCanvas.clean();
      PlayerListScreen.instance.setMode(2, players);
      // onEnter receives the current screen when it is a Room, Game or Director screen; from any
      // other screen it is not called.
      if (GameCanvas.cScreen == RoomScreen.instance) {
         PlayerListScreen.instance.onEnter(RoomScreen.instance);
      } else if (GameCanvas.cScreen == GameScreen.instance) {
         PlayerListScreen.instance.onEnter(GameScreen.instance);
      } else if (GameCanvas.cScreen == Director.instance) {
         PlayerListScreen.instance.onEnter(Director.instance);
      }

   }

   @Override
   public final void showTable(byte mode, byte pendingIndex, Vector data, String playerName) {
      if (PlayerListScreen.instance == null) {
         PlayerListScreen.instance = new PlayerListScreen();
      }

      GameCanvas.clean();
      // The name and pendingIndex are set before setMode, and the list is always entered from the
      // Director.
      PlayerListScreen.instance.playerName = playerName;
      PlayerListScreen.instance.pendingIndex = pendingIndex;
      PlayerListScreen.instance.setMode(mode, data);
      PlayerListScreen.instance.onEnter(Director.instance);
   }

   @Override
   public final void showInvite(String message, String inviteData, byte inviteType) {
      // Replaces "@username" in inviteData with the local name only when that name is known;
      // otherwise the token stays.
      if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
         inviteData = TextRenderer.replaceToken(inviteData, "@username", TerrainMidlet.myInfo.name);
      }

      LinkNoticeOkAction acceptAction = new LinkNoticeOkAction(inviteType, inviteData);
      // OK and the middle key both accept with the same action, and decline runs CleanAction.
      GameCanvas.dialogScreen.show(message, new MenuCommand("OK", acceptAction), new MenuCommand("", acceptAction), new MenuCommand(Strings.getDeclineLabel(), new CleanAction()));
      GameCanvas.inputSystem = GameCanvas.dialogScreen;
   }

   @Override
   public final void inviteFromList(Vector players) {
      // Sends an invite for every player whose name equals the text in fromInput, so duplicate
      // names send several. A non-empty list with no match shows nothing.
      if (players.size() > 0) {
         for(int i = 0; i < players.size(); ++i) {
            PlayerInfo player = (PlayerInfo)players.elementAt(i);
            if (player.name.equals(GameCanvas.fromInput.inputField.getText())) {
               GameCanvas.sendDialogWating(Strings.getInvitePrefix() + " " + player.name + " " + Strings.getInviteSuffix());
               PacketSender.getInstance().sendIntAlt(player.id);
            }
         }
      } else {
         GameCanvas.sendDialog(Strings.getNoFriendsMessage());
      }

   }

   @Override
   public final void showTextInput(String text) {
      GameCanvas.textInput.setText(text);
      GameCanvas.textInput.show();
   }

   @Override
   public final void showDialog(String message) {
      GameCanvas.sendDialog(message);
   }

   @Override
   public final void addInboxEntry(InboxEntry entry) {
      // The unread badge grows only when the inbox is not the current screen.
      if (GameCanvas.cScreen != InboxScreen.instance) {
         CounterBadge badge = GameCanvas.counterBadge;
         ++badge.count;
         badge.refresh();
      }

      InboxScreen.instance.items.insertElementAt(entry, 0);
      // Forty pixels per entry minus the visible height (hieght - 100). With 5 entries and hieght
      // 320 that gives 200 - 220 = -20, negative while the entries fit on screen.
      InboxScreen.instance.maxScroll = InboxScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
   }
}
