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
               MainMenuScreen.initMenuLabels(0);
               GameCanvas.loadAllVersions();
               this.listener.onLoginRequested();
               break;
            case 4: // login refused, with the server's reason
               this.listener.showAlert(in.readUTF());
               break;
            case 5: { // a message
               MessageItem item = new MessageItem();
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
            case 110: { // the lucky wheel: spins, the sectors (type, item, amount), the sector won, then the rewards of several spins; one spin turns the wheel and holds this reader until it stops (SpinWheelScreen notifies the lock), as game1's 110
               int spins = in.readInt();
               Vector sectors = readNotices(in, in.readByte());
               byte won = in.readByte();
               Vector rewards = readNotices(in, in.readInt());
               if (spins > 1) {
                  SpinWheelScreen.instance.showResults(rewards, won, spins);
                  break;
               }
               GameCanvas.clean();
               SpinWheelScreen.instance.setResults(sectors, won);
               synchronized (PacketHandler.lock) {
                  PacketHandler.lock.wait();
               }
               break;
            }
            case 34: { // a player's achievements (BẢN THÂN, or the room's Xem thông tin): id (-1: none), title, money earned, level, level %, money spent, wins, matches, rank, a skipped clan name
               int id = in.readInt();
               if (id == -1) {
                  GameCanvas.sendDialog(Strings.notFoundText());
                  break;
               }
               AchievementPanel panel = AchievementPanel.instance;
               panel.nickname = in.readUTF();
               panel.goldEarned = in.readLong();
               panel.expBase = in.readLong();
               if (id == TerrainMidlet.myInfo.id) TerrainMidlet.myInfo.level = panel.expBase; // another player's keeps the own level
               panel.expBonus = in.readByte();
               panel.goldTotal = in.readLong();
               panel.killCount = in.readInt();
               panel.maxKills = in.readInt();
               panel.rank = in.readInt();
               GameCanvas.clean();
               panel.enter(GameCanvas.cScreen); // back to where it was asked: the main menu or the room
               break;
            }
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
            case 78: { // the friends to invite (the answer to the room menu's 78 [true, -1]): true, count, per friend name, id, character, money, level, level %, 5 equipment, as game1's 78 (its false, an invitation to a board, has no screen here)
               if (!in.readBoolean()) {
                  break;
               }
               Vector friends = new Vector();
               for (int n = in.readByte(); n > 0; n--) {
                  PlayerInfo p = new PlayerInfo();
                  p.name = in.readUTF();
                  p.id = p.dbId = p.playerId = p.userId = in.readInt();
                  p.kindCode = in.readByte();
                  p.money = in.readLong();
                  readLevelAndEquipment(in, p);
                  friends.addElement(p);
               }
               NetworkEventHandler.showPlayerList(friends);
               break;
            }
            case -14: { // ranking: -1 and its tab labels, or a tab, page, title and its rows
               byte tab = in.readByte();
               if (tab == -1) {
                  String[] labels = new String[in.readByte()];
                  for (int i = 0; i < labels.length; i++) {
                     labels[i] = in.readUTF();
                  }
                  MainMenuScreen.menuItems[7] = labels;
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
            case 11: // a player was kicked from the room: id, the notice for them, as game3's 11
               this.listener.onPlayerKicked(in.readInt(), in.readUTF());
               break;
            case 71:
               this.listener.onRoomEvent(in.readInt(), in.readByte());
               break;
            case 86: { // an invitation or notice: title, content, kind
               String title = in.readUTF();
               String content = in.readUTF();
               this.listener.showInvite(title, content, in.readByte());
               break;
            }
            case 116: { // the clans: the list's kind, then per clan id, name, level, level %, caption, points
               byte kind = in.readByte();
               Vector clans = new Vector();
               while (in.available() > 0) {
                  ListEntry clan = new ListEntry();
                  clan.id = in.readByte();
                  clan.name = in.readUTF();
                  clan.level = in.readUnsignedByte();
                  clan.levelPercent = in.readUnsignedByte();
                  clan.info = in.readUTF();
                  clan.price = in.readInt();
                  clans.addElement(clan);
               }
               GameCanvas.clean();
               ClanScreen.clanList.onEnter(MainMenuScreen.instance);
               ClanScreen.clanList.setItems(kind, clans);
               break;
            }
            case 117: { // one clan: id, name, tag, points, members and their limit, the level range, level, level %, progress and its goal, note, leader id, its timers (name, seconds)
               ListEntry clan = new ListEntry();
               clan.id = in.readByte();
               clan.name = in.readUTF();
               clan.subtitle = String.valueOf(in.readInt());
               clan.price = in.readInt();
               clan.value = in.readByte();
               clan.maxValue = in.readByte();
               clan.rangeFrom = in.readByte();
               clan.rangeTo = in.readByte();
               clan.level = in.readUnsignedByte();
               clan.levelPercent = in.readUnsignedByte();
               clan.progress = in.readInt();
               clan.progressMax = in.readInt();
               clan.extraInfo = in.readUTF();
               in.readInt();
               clan.effects = new String[in.readByte()];
               clan.effectSeconds = new long[clan.effects.length];
               for (int i = 0; i < clan.effects.length; i++) {
                  clan.effects[i] = in.readUTF();
                  clan.effectSeconds[i] = in.readInt();
               }
               GameCanvas.clean();
               ClanScreen.clanDetail.data = clan;
               ClanScreen.clanDetail.onEnter(GameCanvas.cScreen);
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
            case -23: { // the quests: id, a skipped byte, title, description, goal, progress, done
               Vector quests = new Vector();
               while (in.available() > 0) {
                  QuestInfo quest = new QuestInfo();
                  quest.id = in.readByte();
                  in.readByte();
                  quest.name = in.readUTF();
                  quest.label = in.readUTF();
                  quest.level = in.readInt();
                  quest.price = in.readInt();
                  quest.enabled = in.readBoolean(); // done: QuestListScreen offers its reward
                  quests.addElement(quest);
               }
               GameCanvas.clean();
               QuestListScreen.instance.setItems(quests);
               QuestListScreen.instance.onEnter(MainMenuScreen.instance);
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
            case 64: { // the game's tables: bullet values, angle limits per gun, two step tables, max players, the maps kept for boss play (the last of the data download's), turn time
               Bullet.dataBuffer = new byte[in.readByte()];
               in.readFully(Bullet.dataBuffer);
               Unit.angleLimits = new short[in.readByte()];
               for (int i = 0; i < Unit.angleLimits.length; i++) {
                  Unit.angleLimits[i] = in.readShort();
               }
               CarouselScreen.typeBytes = new byte[in.readByte()];
               in.readFully(CarouselScreen.typeBytes);
               CarouselScreen.classBytes = new byte[in.readByte()];
               in.readFully(CarouselScreen.classBytes);
               in.readByte(); // max players of a boss match: the match start gives the seat count
               LobbyScreen.mapData = new byte[in.readByte()];
               in.readFully(LobbyScreen.mapData);
               LobbyScreen.mapCodes = new byte[LobbyScreen.mapData.length];
               in.readFully(LobbyScreen.mapCodes);
               in.readByte(); // turn time: the match start gives it
               CarouselScreen.instance = new CarouselScreen(); // the characters' screen is built from these tables
               break;
            }
            case 92: { // the map pieces that shots don't carve
               MapManager.mapDefs = new short[in.readShort()];
               for (int i = 0; i < MapManager.mapDefs.length; i++) {
                  MapManager.mapDefs[i] = in.readShort();
               }
               break;
            }
            case -6: { // load a map: its pieces' images are asked for with 126
               byte map = in.readByte();
               GameCanvas.sendDialog(Strings.mapLoading());
               MapManager.pieces.removeAllElements();
               if (GameCanvas.cScreen == GameState.instance) {
                  GameCanvas.cScreen = LobbyScreen.instance;
               }
               GameState.menuState.loadMap(map);
               break;
            }
            case 126: { // an image asked for with 126: kind, id, length, image (kind 2: a map piece)
               byte kind = in.readByte();
               long id = in.readLong();
               byte[] data = new byte[in.readShort()];
               in.readFully(data);
               if (kind == 2 && data.length > 0) {
                  GameState.menuState.addImage(id, javax.microedition.lcdui.Image.createImage(data, 0, data.length));
               }
               break;
            }
            case 25: // wind: force and direction
               GameState.setAimVector(in.readByte(), in.readByte());
               break;
            case 20:
               readMatchStart(in);
               break;
            case 24: { // whose turn it is
               PlayerRoster.selectLocal(in.readByte());
               if (awaitingTurn) {
                  awaitingTurn = false;
                  GameCanvas.clean();
               }
               break;
            }
            case 21: { // a player moved: seat, x, y
               byte seat = in.readByte();
               short x = in.readShort();
               short y = in.readShort();
               Unit u = PlayerRoster.players[seat];
               u.targetX = x;
               u.targetY = y;
               if (u.x != x || u.y != y) {
                  PlayerRoster.moveEntity(seat, x, y);
               }
               break;
            }
            case 22:
            case 84:
               readShot(in);
               break;
            case 51: { // a player's hp: seat, hp, bar %
               byte seat = in.readByte();
               long hp = in.readLong();
               byte bar = in.readByte();
               if (PlayerRoster.players != null && PlayerRoster.players[seat] != null) {
                  PlayerRoster.players[seat].setHealth(hp, bar);
               }
               break;
            }
            case 52: { // a bonus: player id, amount, the player's money
               int who = in.readInt();
               int amount = in.readInt();
               long money = in.readLong();
               if (who == TerrainMidlet.myInfo.id) {
                  TerrainMidlet.myInfo.money = money;
               }
               if (GameCanvas.cScreen == GameState.instance) {
                  GameState.instance.showScoreChange(amount, who);
               }
               break;
            }
            case 50: { // the match's result: winning team, a skipped byte, bonus
               byte team = in.readByte();
               in.readByte();
               BaseScreen.clearKeys(); // the fire press of the last shot is still set: it would dismiss the result at once
               GameState.instance.showResult(team, in.readInt());
               break;
            }
            case -3: { // the shops: 3 the event shop (the points, then per item id, name, text, price in points, days), 4 only the points after an exchange; else the item shop (per item id, name, text, price in xu and in gold, -1: not sold for it, usable, a skipped new flag)
               byte kind = in.readByte();
               if (ShopEventScreen.instance3 == null) {
                  ShopEventScreen.instance3 = new ShopEventScreen();
               }
               if (kind == 3 || kind == 4) {
                  ShopEventScreen.instance3.spentPoints = in.readInt();
               }
               if (kind == 4) {
                  break;
               }
               Vector items = new Vector();
               while (in.available() > 0) {
                  EquipItem item = new EquipItem();
                  item.code = in.readLong();
                  item.name = in.readUTF();
                  item.description = in.readUTF();
                  if (kind == 3) {
                     item.level = in.readByte();
                     item.expiryDays = in.readByte();
                  } else {
                     item.maxStack = in.readInt();
                     item.minLevel = in.readInt();
                     item.isNew = in.readByte() != 0;
                     in.readByte();
                  }
                  items.addElement(item);
               }
               InventoryScreen shop = kind == 3 ? ShopEventScreen.instance3 : InventoryScreen.instance;
               GameCanvas.clean();
               shop.setItems(items);
               shop.enter(MainMenuScreen.instance);
               break;
            }
            case 101: { // the equipment owned (the answer to 90 [6, 0]): count, per item its id, character, part, template (an entry of the equipment record), name, stats (a count, then flat / percent pairs), days left (0: run out), grade, a skipped VIP level, upgrade level, lock; then the ids of the five parts worn. It opens the equipment screen.
               Vector items = new Vector();
               byte count = in.readByte();
               for (int i = 0; i < count; i++) {
                  items.addElement(readOwnedItem(in));
               }
               PlayerInfo me = TerrainMidlet.myInfo;
               me.load(); // the worn sets, now that the equipment record is in
               for (int s = 0; s < 5; s++) {
                  int worn = in.readInt();
                  if (me.equipSlots != null && me.equipSlots.slots[s] != null) {
                     me.equipSlots.slots[s].typeId = worn;
                  }
               }
               if (EquipmentScreen.instance == null) {
                  EquipmentScreen.instance = new EquipmentScreen();
               }
               EquipmentScreen.setAllItems(items);
               GameCanvas.clean();
               EquipmentScreen.instance.load();
               EquipmentScreen.instance.enter(MainMenuScreen.instance);
               break;
            }
            case 104: // an item bought (the answer to PHẦN THƯỞNG's Mua bằng xu / lượng, 104 [0, template, currency], as game1's 104): kind 0, the item as 101 gives one, added to the equipment owned
               if (in.readByte() == 0) {
                  EquipmentScreen.equipItems.addElement(readOwnedItem(in));
                  GameCanvas.clean();
               }
               break;
            case 103: { // the equipment on sale (GIẢI TRÍ > PHẦN THƯỞNG), as game1's 103: count, per item its character, part and template (an entry of the equipment record), name, price in xu and in gold (-1: not sold for it), days, level; EquipShopScreen shows the current character's
               Vector items = new Vector();
               short count = in.readShort();
               for (int i = 0; i < count; i++) {
                  EquipItem item = GlassSlots.findGlass(in.readByte(), in.readByte(), in.readShort());
                  String name = in.readUTF();
                  int xu = in.readInt();
                  int gold = in.readInt();
                  byte days = in.readByte();
                  byte level = in.readByte();
                  if (item != null) {
                     item.name = item.description = name;
                     item.maxStack = xu;
                     item.minLevel = gold;
                     item.expiryDays = days;
                     item.quality = level;
                     items.addElement(item);
                  }
               }
               GameCanvas.clean();
               EquipShopScreen.instance.setItems(items);
               MainMenuScreen.instance.openSocial();
               break;
            }
            case 74: // a character was bought: its index past the owned ones
               CarouselScreen.lockedFlags[in.readByte() + CarouselScreen.slotCount] = 1;
               CarouselScreen.instance.refreshButtons();
               GameCanvas.clean();
               break;
            case 8:
               readRoom(in);
               break;
            case 75: { // the room's map (the answer to the map grid's 75 [map]): its index, as game1's 75
               LobbyScreen.mapIndex = in.readByte();
               if (GameCanvas.cScreen == MapGridScreen.instance) {
                  GameCanvas.clean();
                  BaseScreen.goBack();
               }
               break;
            }
            case 88: { // the room groups' names (SelectionListScreen's headers): count, per group its name and a skipped text, as game1's 88
               SelectionListScreen.labels = new String[in.readByte()];
               for (int i = 0; i < SelectionListScreen.labels.length; i++) {
                  SelectionListScreen.labels[i] = in.readUTF();
                  in.readUTF();
               }
               break;
            }
            case -12: { // the list GIẢI TRÍ's -12 [0] asks for (LevelSelectScreen, "Bản đồ"): count, per entry id, name, price in xu and in gold (-1: none), level, info, as game1's -12; a choice buys with 72 [1, payment, id]
               Vector levels = new Vector();
               byte count = in.readByte();
               for (int i = 0; i < count; i++) {
                  LevelData level = new LevelData();
                  level.id = in.readByte();
                  level.name = in.readUTF();
                  level.firstPrice = in.readInt();
                  level.secondPrice = in.readInt();
                  level.level = in.readByte();
                  level.info = in.readByte();
                  levels.addElement(level);
               }
               if (LevelSelectScreen.instance == null) {
                  LevelSelectScreen.instance = new LevelSelectScreen();
               }
               LevelSelectScreen.instance.setLevels(levels);
               LevelSelectScreen.instance.enter(MainMenuScreen.instance);
               break;
            }
            case 7: { // a room's boards (the answer to PHÒNG CHỜ's 7 [room]): the room, then per board its number, players, capacity, password, bet, a skipped flag, name, mode, as game1's 7
               Vector boards = new Vector();
               byte room = in.readByte();
               while (in.available() > 0) {
                  ItemData board = new ItemData();
                  board.number = in.readByte();
                  board.count = in.readByte();
                  board.maxCount = in.readByte();
                  board.locked = in.readBoolean();
                  board.price = in.readInt();
                  in.readBoolean();
                  board.label = in.readUTF();
                  board.iconIndex = in.readByte();
                  boards.addElement(board);
               }
               if (BoardListScreen.instance == null) {
                  BoardListScreen.instance = new BoardListScreen();
               }
               GameCanvas.clean();
               BoardListScreen.instance.level = room;
               BoardListScreen.setItems(boards);
               BoardListScreen.instance.enter(SelectionListScreen.instance);
               break;
            }
            case 6: { // PHÒNG CHỜ's rooms: per room its number, group, a skipped byte, state (icon 0..2), as game1's 6
               Vector rooms = new Vector();
               while (in.available() > 0) {
                  MenuEntry room = new MenuEntry();
                  room.depth = in.readByte();
                  room.category = in.readByte();
                  in.readByte();
                  room.flag = in.readByte();
                  rooms.addElement(room);
               }
               if (SelectionListScreen.instance == null) {
                  SelectionListScreen.instance = new SelectionListScreen();
               }
               SelectionListScreen.instance.setItems(rooms);
               GameCanvas.clean();
               SelectionListScreen.instance.enter(MainMenuScreen.instance);
               break;
            }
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
      me.dbId = me.playerId = me.userId = me.characterId = me.id; // the callers' names for the id
      me.money = in.readLong();
      me.gold = in.readLong();
      me.slot = in.readByte();
      me.clanId = in.readShort();
      in.readByte();
      for (int i = 0; i < PlayerInfo.SLOTS; i++) {
         TerrainMidlet.isVip[i] = in.readBoolean();
         for (int j = 0; j < (TerrainMidlet.isVip[i] ? 10 : 5); j++) {
            short part = in.readShort();
            if (TerrainMidlet.isVip[i] && j < 5) {
               me.vipData[i][j] = part;
            } else {
               me.normalData[i][j % 5] = part;
            }
         }
      }
      Vector items = new Vector();
      for (int i = 0; i < 36; i++) {
         items.addElement(new IconSprite((byte) i, in.readInt(), in.readInt(), in.readInt()));
      }
      BetScreen.setItems(items);
      for (int i = 0; i < PlayerInfo.SLOTS; i++) { // characters 0..2 are owned; 3..9: owned flag, price in xu (thousands), in gold
         CarouselScreen.lockedFlags[i] = i < 3 ? 1 : in.readByte();
         CarouselScreen.levelValues[i] = i < 3 ? 0 : in.readShort() * 1000;
         CarouselScreen.scoreValues[i] = i < 3 ? 0 : in.readShort();
      }
      in.readUTF();
      in.readUTF();
      in.readUTF();
   }

   /** One item owned, as 101 and 104 give it (see case 101). */
   static EquipItem readOwnedItem(DataInputStream in) throws IOException {
      int id = in.readInt();
      byte character = in.readByte();
      byte part = in.readByte();
      EquipItem item = GlassSlots.copyGlass(character, part, in.readShort());
      item.typeId = id;
      item.slot = part;
      item.name = in.readUTF();
      long[] stats = new long[in.readByte()];
      for (int s = 0; s < stats.length; s++) {
         stats[s] = in.readLong();
      }
      item.setStats(stats);
      item.expiryDays = in.readByte();
      item.remainingDays = item.expiryDays; // the equipment menu offers "Gia hạn" (renew) at 0
      item.gemCount = in.readByte();
      in.readByte();
      item.level = in.readUnsignedByte();
      item.locked = in.readByte() != 0;
      return item;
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
         p.dbId = p.playerId = p.userId = p.id;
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

   /** Set by the match start until the first turn arrives, while the loading notice shows. */
   static boolean awaitingTurn;

   /**
    * The match starts: a skipped byte, the turn time, the table's bet, the seat count (a boss
    * match, game mode 7, only; else 8), then per seat x (-1 for an empty seat), y and hp.
    */
   static void readMatchStart(DataInputStream in) throws IOException {
      in.readByte();
      byte turnTime = in.readByte();
      long bet = in.readShort();
      PlayerRoster.maxPlayers = LobbyScreen.gameMode == 7 ? in.readByte() : 8;
      long[] xs = new long[PlayerRoster.maxPlayers];
      long[] ys = new long[PlayerRoster.maxPlayers];
      long[] hps = new long[PlayerRoster.maxPlayers];
      for (int i = 0; i < xs.length; i++) {
         xs[i] = in.readShort();
         if (xs[i] != -1) {
            ys[i] = in.readShort();
            hps[i] = in.readLong();
         }
      }
      if (GameState.instance == null) {
         GameState.instance = new GameState();
      }
      GameState.instance.startMatch(turnTime, xs, ys, hps, bet);
      GameState.instance.open(LobbyScreen.instance);
      GameCanvas.clean();
      GameCanvas.sendDialog(Strings.loadingText());
      awaitingTurn = true;
   }

   /**
    * A shot as the server computes it: mode (0 byte steps after the first point, 1 absolute
    * points), shooter id, seat, bullet type, start x, y, a short, extra bytes for some types, force,
    * the path count and per path its points (and hit points for type 48), then a special hit
    * (1 or 2 with its point). The receiver waits while the shot plays on the match screen.
    */
   static void readShot(DataInputStream in) throws IOException, InterruptedException {
      byte mode = in.readByte();
      byte shooter = in.readByte();
      byte seat = in.readByte();
      byte type = in.readByte();
      short startX = in.readShort();
      short startY = in.readShort();
      short arg = in.readShort();
      byte extra = 0;
      if (type == 17 || type == 19) {
         extra = in.readByte();
      }
      if (type == 14 || type == 40) {
         in.readShort(); // an angle and a byte, not kept
      }
      if (type == 44 || type == 45 || type == 47) {
         in.readByte(); // an angle, not kept
      }
      byte force = in.readByte();
      byte paths = in.readByte();
      short[][] pathX = new short[paths][];
      short[][] pathY = new short[paths][];
      short[][] hitX = new short[paths][];
      short[][] hitY = new short[paths][];
      for (int i = 0; i < paths; i++) {
         int n = in.readShort();
         pathX[i] = new short[n];
         pathY[i] = new short[n];
         for (int j = 0; j < n; j++) {
            if (mode == 0 && j > 0) {
               pathX[i][j] = (short) (pathX[i][j - 1] + in.readByte());
               pathY[i][j] = (short) (pathY[i][j - 1] + in.readByte());
            } else {
               pathX[i][j] = in.readShort();
               pathY[i][j] = in.readShort();
            }
         }
         if (type == 48) {
            hitX[i] = new short[in.readByte()];
            hitY[i] = new short[hitX[i].length];
            for (int j = 0; j < hitX[i].length; j++) {
               hitX[i][j] = in.readShort();
               hitY[i][j] = in.readShort();
            }
         }
      }
      short superX = -1;
      short superY = -1;
      byte special = in.readByte();
      if (special == 1 || special == 2) {
         superX = in.readShort();
         superY = in.readShort();
      }
      PlayerRoster.players[seat].receiveShot(shooter, seat, startX, startY, type, pathX, pathY, force, extra, arg, hitX, hitY, superX, superY);
      if (GameCanvas.cScreen == GameState.instance) {
         synchronized (PacketHandler.lock) {
            PacketHandler.lock.wait();
         }
      }
   }

   /** The wheel's sectors or rewards (110): per entry its type, item and amount. */
   private static Vector readNotices(DataInputStream in, int count) throws IOException {
      Vector notices = new Vector();
      for (int i = 0; i < count; i++) {
         notices.addElement(new ItemNotice(in.readByte(), in.readByte(), in.readInt()));
      }
      return notices;
   }

   private static PlayerInfo readPlayer(DataInputStream in) throws IOException {
      PlayerInfo p = new PlayerInfo();
      p.id = in.readInt();
      p.dbId = p.playerId = p.userId = p.id;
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
