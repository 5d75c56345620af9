package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The connection's listener: turns the server's commands into the NetworkListener calls that
 * carry them out (command numbers and layouts as the sister package's reader has them).
 */
final class PacketReceiver implements PacketListener {
   private final NetworkListener listener;

   PacketReceiver(NetworkListener listener) {
      this.listener = listener;
   }

   public final void onStart() {
   }

   public final void onStop() {
      this.listener.onDisconnected();
   }

   public final void onClose() {
      this.listener.onDisconnected();
   }

   public final void onPacket(PacketBuffer packet) {
      try {
         DataInputStream in = packet.getDataInput();
         switch (packet.type) {
            case 3: // login accepted
               readLogin(in);
               MenuScreen2.initMenuLabels(0);
               GameCanvas.loadAllVersions();
               this.listener.onLoginRequested();
               break;
            case 4: // login refused, with the server's reason
               this.listener.showAlert(in.readUTF());
               break;
            case 5: { // a news item
               ItemInfo2 item = new ItemInfo2();
               item.id = in.readInt();
               item.label = in.readUTF();
               item.description = in.readUTF();
               this.listener.addItemToTop(item);
               break;
            }
            case 10:
               this.listener.showNotice(in.readUTF());
               break;
            case 32:
            case 33:
               this.listener.onJoinResult(in.readByte());
               break;
            case 45:
               this.listener.showAlert(in.readUTF());
               break;
            case 9: { // chat: sender id, text
               int sender = in.readInt();
               this.listener.forwardMessage(in.readUTF(), sender);
               break;
            }
            case 16: { // a player's flag in the waiting room: id, on
               int id = in.readInt();
               this.listener.setOnlineStatus(id, in.readBoolean());
               break;
            }
            case 29: { // friends: per friend id, name, money, character, clan, online, level, level %, 5 equipment
               Vector friends = new Vector();
               while (in.available() > 0) {
                  PlayerInfo p = readPlayer(in);
                  p.money = in.readLong();
                  p.kindCode = in.readByte();
                  p.clanId = in.readShort();
                  p.online = p.ready = in.readByte() != 0;
                  readLevelAndEquipment(in, p);
                  friends.addElement(p);
               }
               this.listener.showFriendList(friends);
               break;
            }
            case 36: { // players found by name: id, name
               Vector found = new Vector();
               while (in.available() > 0) {
                  found.addElement(readPlayer(in));
               }
               this.listener.joinFriendRooms(found);
               break;
            }
            case -14: { // ranking: -1 and its tab labels, or a tab, page, title and its rows
               byte tab = in.readByte();
               if (tab == -1) {
                  String[] labels = new String[in.readByte()];
                  for (int i = 0; i < labels.length; i++) {
                     labels[i] = in.readUTF();
                  }
                  MenuScreen2.menuItems[7] = labels;
                  break;
               }
               byte page = in.readByte();
               String title = in.readUTF();
               Vector rows = new Vector();
               while (in.available() > 0) {
                  PlayerInfo p = readPlayer(in);
                  p.kindCode = in.readByte();
                  p.clanId = in.readShort();
                  p.level = in.readLong();
                  p.levelPercent = in.readByte();
                  p.prefix = String.valueOf(p.level);
                  p.rank = in.readUnsignedByte();
                  readEquipment(in, p);
                  p.subtitle = in.readUTF();
                  p.online = true;
                  rows.addElement(p);
               }
               this.listener.showRoom((byte) -tab, page, rows, title);
               break;
            }
            case 71:
               this.listener.onRoomEvent(in.readInt(), in.readByte());
               break;
            case 86: { // an invitation or notice: title, content, kind
               String title = in.readUTF();
               String content = in.readUTF();
               this.listener.showInvite(title, content, in.readByte());
               break;
            }
            case 118: { // the clan's members: page, clan name, per member id, name, money, character, online, level, level %, rank, honour, 5 equipment, title, motto
               byte page = in.readByte();
               in.readUTF();
               Vector members = new Vector();
               while (in.available() > 0) {
                  PlayerInfo p = readPlayer(in);
                  p.money = in.readInt();
                  p.kindCode = in.readByte();
                  p.online = p.ready = in.readByte() != 0;
                  p.level = in.readLong();
                  p.levelPercent = in.readByte();
                  p.prefix = String.valueOf(p.level);
                  p.rank = in.readUnsignedByte();
                  p.count = in.readInt();
                  readEquipment(in, p);
                  p.detailA = in.readUTF();
                  p.detailB = in.readUTF();
                  members.addElement(p);
               }
               this.listener.showRoomList(page, members);
               break;
            }
            case 121: { // an SMS offer: allowed, text, number
               boolean allowed = in.readBoolean();
               String text = in.readUTF();
               this.listener.sendSmsIfConfirmed(text, allowed, in.readUTF());
               break;
            }
            case 122: { // 0: the links panel (id, title, command each); 2: a download (text, address)
               byte kind = in.readByte();
               if (kind == 0) {
                  Vector links = new Vector();
                  while (in.available() > 0) {
                     ListEntry e = new ListEntry();
                     e.id = in.readShort();
                     e.title = in.readUTF();
                     e.command = in.readUTF();
                     links.addElement(e);
                  }
                  this.listener.showPanel(links);
               } else if (kind == 2) {
                  String text = in.readUTF();
                  this.listener.showDownloadPrompt(text, in.readUTF());
               }
               break;
            }
            case 46:
               this.listener.showInfo(in.readUTF());
               break;
            case -98: { // bau cua table, by sub byte: 0 phase, banker seat, round time (s); 1 seat, six bets; 4 three dice; 5 eight payouts
               byte sub = in.readByte();
               BankerGame table = BankerGame.instance2;
               if (table == null || GameCanvas.cScreen != table) {
                  break;
               }
               if (sub == 0) {
                  byte phase = in.readByte();
                  byte banker = in.readByte();
                  table.setRoundTime(in.readInt());
                  table.onPhaseMessage(phase, banker);
               } else if (sub == 1) {
                  byte seat = in.readByte();
                  byte[] bets = new byte[6];
                  in.readFully(bets);
                  table.setSeatBets(seat, bets);
               } else if (sub == 4) {
                  table.setDiceResult(in.readByte(), in.readByte(), in.readByte());
               } else if (sub == 5) {
                  long[] payouts = new long[8];
                  for (int i = 0; i < payouts.length; i++) {
                     payouts[i] = in.readLong();
                  }
                  table.setPayouts(payouts);
               }
               break;
            }
            case 127:
               CaptchaManager.handlePacket(in);
               break;
            case 90:
               readData(in);
               break;
            case 8:
               readRoom(in);
               break;
            default:
               break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Login accepted: the player's id, money, gold, character and clan, a skipped byte, per
    * character the vip flag and its equipment (10 parts for a vip, else 5), the 36 items' stock and
    * two prices (the items of the bet grid and the room's item menu), the level, bonus and price
    * of characters 4..10 and three texts (notice, hotline, site).
    */
   static void readLogin(DataInputStream in) throws IOException {
      PlayerInfo me = TerrainMidlet.myInfo;
      me.id = in.readInt();
      me.money = in.readLong();
      me.gold = in.readLong();
      me.slot = in.readByte();
      me.clanId = in.readShort();
      in.readByte();
      for (int i = 0; i < PlayerInfo.SLOTS; i++) {
         TerrainMidlet.isVip[i] = in.readBoolean();
         for (int j = 0; j < (TerrainMidlet.isVip[i] ? 10 : 5); j++) {
            in.readShort();
         }
      }
      Vector items = new Vector();
      for (int i = 0; i < 36; i++) {
         items.addElement(new IconSprite((byte) i, in.readInt(), in.readInt(), in.readInt()));
      }
      BetScreen.setItems(items);
      for (int i = 3; i < PlayerInfo.SLOTS; i++) {
         in.readByte();
         in.readShort();
         in.readShort();
      }
      in.readUTF();
      in.readUTF();
      in.readUTF();
   }

   /**
    * The waiting room after joining: room number, the table's bet, two skipped bytes, then per
    * seat an id (-1 for an empty seat) and, for a player, clan, name, money, level, character, its
    * 5 equipment parts, ready and the bau cua flag (set for a bau cua table).
    */
   static void readRoom(DataInputStream in) throws IOException {
      int roomId = in.readInt();
      int bet = in.readInt();
      in.readByte();
      in.readByte();
      Vector players = new Vector();
      boolean bauCua = false;
      while (in.available() > 0) {
         PlayerInfo p = new PlayerInfo();
         p.id = in.readInt();
         if (p.id != -1) {
            p.clanId = in.readShort();
            p.name = in.readUTF();
            p.money = in.readLong();
            p.level = in.readLong();
            p.kindCode = in.readByte();
            p.slot = p.kindCode;
            readEquipment(in, p);
            p.ready = in.readBoolean();
            bauCua = in.readBoolean();
         }
         players.addElement(p);
      }
      GameCanvas.clean();
      LobbyScreen room = bauCua ? (BankerGame.instance2 = new BankerGame()) : new LobbyScreen();
      LobbyScreen.instance = room;
      LobbyScreen.tableBet = bet;
      room.setPlayers(((PlayerInfo) players.elementAt(0)).id, roomId, players);
      room.enter();
   }

   private static PlayerInfo readPlayer(DataInputStream in) throws IOException {
      PlayerInfo p = new PlayerInfo();
      p.id = in.readInt();
      p.name = in.readUTF();
      return p;
   }

   private static void readLevelAndEquipment(DataInputStream in, PlayerInfo p) throws IOException {
      p.level = in.readLong();
      p.levelPercent = in.readByte();
      p.prefix = String.valueOf(p.level);
      readEquipment(in, p);
   }

   /** The five equipment parts the character wears, kept in its row of itemIds. */
   private static void readEquipment(DataInputStream in, PlayerInfo p) throws IOException {
      for (int i = 0; i < 5; i++) {
         p.itemIds[p.kindCode][i] = in.readShort();
      }
   }

   /**
    * One step of the data download that the login starts (loadAllVersions asks for step 2):
    * 2 values, 1 map icons, 3 characters, 4 equipment, 5 level titles; each a version byte and,
    * when it differs from the kept one, the data (int length for step 4, unsigned short for the
    * others), which is loaded and kept in the record store. Each step asks for the next.
    */
   static void readData(DataInputStream in) throws IOException {
      byte step = in.readByte();
      byte version = in.readByte();
      String[] versionRecords = {null, "iconversion2", "valuesversion2", "playerVersion2", "equipVersion2", "levelCVersion2"};
      String[] dataRecords = {null, "icondata2", "valuesdata2", "playerdata2", "equipdata2", "levelCData2"};
      byte[] kept = {0, GameCanvas.iconVersion, GameCanvas.valuesVersion, GameCanvas.playerVersion, GameCanvas.equipVersion, GameCanvas.levelVersion};
      byte[] next = {0, 3, 1, 4, 5, 0};
      if (step < 1 || step > 5) {
         return;
      }
      if (version != kept[step]) {
         byte[] data = new byte[step == 4 ? in.readInt() : in.readUnsignedShort()];
         in.readFully(data);
         if (step == 1) {
            LobbyScreen.loadMaps(data);
         } else if (step == 3) {
            Unit.loadImages(data);
         } else {
            GameCanvas.loadData(data, (byte) (step == 2 ? 0 : step == 4 ? 1 : 2));
         }
         GameCanvas.saveByteRecord(versionRecords[step], version);
         GameCanvas.SaveRms(dataRecords[step], data);
      }
      if (next[step] != 0) {
         MessageSender.getInstance().sendBytePairCmd90(next[step], kept[next[step]]);
      }
   }
}
