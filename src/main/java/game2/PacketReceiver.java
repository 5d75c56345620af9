package game2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the game server's messages (the NetworkClient's listener) and hands each on to the
 * screens through ServerMessageHandler. Covered here: the login answer (3 success, 4 refused),
 * the server's messages, notices and alerts (10, 86, 45, 48), chat (9), list entries (5), the
 * player list (29), a seat's ready flag (16) and a seat change (71), the answer to joining a room (32, 33),
 * the waiting room (8), its map (75) and a kick (11), the rooms (6, group names 88), a room's boards (7), the character tables
 * (64), an area's page and the area titles (-14), friends found by name (36), quests (-23), a
 * profile (34), the battle start (20), the map pieces that never break (92), a map piece's image (126, kind 2), the next turn (24),
 * a move (21), a shot (22, 84), the wind (25), hp (51), money won (52), the result (50),
 * the item shop's quantities after a purchase (72), the links panel and a download (122),
 * the bau cua table (-98), the level list (116) and a level (117), the lucky wheel (110),
 * the SMS payment prompt (121) and the data download after the login (90). lock is the monitor the battle waits on for the server's next step.
 */
public final class PacketReceiver implements NetworkListener {
  public static final Object lock = new Object();
  /** Set when the map has to be loaded again before the next battle. */
  public static boolean pendingReload;
  /** The waiting room's last player flag: the room is a bau cua table. */
  static boolean bauCuaRoom;
  private static PacketReceiver instance;

  private final ServerListener handler;

  PacketReceiver(ServerListener handler) {
    this.handler = handler;
  }

  /** The receiver of the package's one connection, handing on to ServerMessageHandler. */
  public static PacketReceiver getInstance() {
    if (instance == null) {
      instance = new PacketReceiver(ServerMessageHandler.getInstance());
      NetworkClient.getInstance().listener = instance;
    }
    return instance;
  }

  @Override
  public void onOpen() {
  }

  @Override
  public void onClose() {
    this.handler.showError(Strings.disconnectText());
  }

  @Override
  public void onError() {
    onClose();
  }

  @Override
  public void onMessage(PacketBuffer packet) {
    try {
      DataInputStream in = packet.getInput();
      switch (packet.type) {
        case 2: // the log-out (the answer to -4, the menu's exit), as game0 reads it
          if (BattleScreen.particles == null) {
            BattleScreen.particles = new Vector(); // the login screen paints them; a battle's release left none
          }
          this.handler.resetChatState();
          break;
        case 3:
          readLogin(in);
          GameCanvas.loadVersions();
          this.handler.startGame();
          break;
        case 8: {
          int owner = in.readInt();
          int bet = in.readInt();
          Vector players = readRoom(in);
          if (bauCuaRoom || MapScreen.instance instanceof BauCuaGame) { // a new table each time, as game1's reader builds one
            MapScreen.instance = bauCuaRoom ? (GameCanvas.bauCuaScreen = BauCuaGame.instance = new BauCuaGame()) : new MapScreen();
          }
          MapScreen.instance.setup(owner, bet, players);
          if (bauCuaRoom) {
            BauCuaGame.instance.updateMenu(); // the keys for the owner that setup now knows (the owner's start reads Bắt đầu)
          }
          GameCanvas.clean();
          MapScreen.instance.onEnter();
          break;
        }
        case -98: { // the bau cua table, by sub byte: 0 a phase (1 betting, else that seat pays), that
          // seat, the round's minutes; 1 a seat's six bets; 4 the three dice; 5 the eight seats'
          // winnings; 6 chips moved (seat, from, to, count)
          if (!(MapScreen.instance instanceof BauCuaGame)) {
            break;
          }
          BauCuaGame table = (BauCuaGame) MapScreen.instance;
          byte sub = in.readByte();
          if (sub == 0) {
            byte phase = in.readByte();
            byte seat = in.readByte();
            table.setRoundTime(in.readInt());
            table.setPhase(phase, seat);
          } else if (sub == 1) {
            byte seat = in.readByte();
            byte[] bets = new byte[6];
            in.readFully(bets);
            table.onBetsReceived(seat, bets);
          } else if (sub == 4) {
            table.showResult(in.readByte(), in.readByte(), in.readByte());
          } else if (sub == 5) {
            long[] winnings = new long[8];
            for (int i = 0; i < winnings.length; i++) {
              winnings[i] = in.readLong();
            }
            table.setWinnings(winnings);
          } else if (sub == 6) {
            table.applyTransfer(in.readByte(), in.readByte(), in.readByte(), in.readByte());
          }
          break;
        }
        case 90:
          readData(in);
          break;
        case 6:
          if (ListScreen.instance == null) {
            ListScreen.instance = new ListScreen();
          }
          ListScreen.instance.setItems(readRooms(in));
          GameCanvas.clean();
          ListScreen.instance.onEnter(MainMenuScreen.instance);
          break;
        case 7: {
          byte room = in.readByte();
          Vector boards = readBoards(in);
          if (SessionManager.instance == null) {
            SessionManager.instance = new SessionManager();
          }
          SessionManager.instance.slot = room;
          SessionManager.setItems(boards);
          GameCanvas.clean();
          SessionManager.instance.onShow();
          break;
        }
        case -23: {
          Vector quests = new Vector();
          while (in.available() > 0) {
            Quest quest = new Quest();
            quest.id = in.readByte();
            in.readByte();
            quest.title = in.readUTF();
            quest.description = in.readUTF();
            quest.goal = in.readInt();
            quest.progress = in.readInt();
            quest.finished = in.readBoolean();
            quests.addElement(quest);
          }
          if (QuestListScreen.instance == null) {
            QuestListScreen.instance = new QuestListScreen();
          }
          GameCanvas.clean();
          QuestListScreen.instance.setItems(quests);
          QuestListScreen.instance.onEnter(MainMenuScreen.instance);
          break;
        }
        case -14: {
          byte area = in.readByte();
          if (area == -1) {
            MainMenuScreen.menuItems[7] = new String[in.readByte()];
            for (int i = 0; i < MainMenuScreen.menuItems[7].length; i++) {
              MainMenuScreen.menuItems[7][i] = in.readUTF();
            }
            break;
          }
          byte page = in.readByte();
          String title = in.readUTF();
          this.handler.showTable((byte) -area, page, readRanking(in), title);
          break;
        }
        case 34: {
          int id = in.readInt();
          if (id != -1) {
            readProfile(in, StatsScreen.instance);
            if (id == TerrainMidlet.myInfo.id) {
              TerrainMidlet.myInfo.level = StatsScreen.instance.expBase; // the screen shows myInfo's level, as game4's 34 sets it
            }
            GameCanvas.clean();
            // kept as the screen to go back to: the room, a list or the main menu it was asked from
            StatsScreen.instance.onEnter(GameCanvas.cScreen == StatsScreen.instance ? StatsScreen.instance.previousScreen : GameCanvas.cScreen);
          }
          break;
        }
        case 36: {
          Vector found = new Vector();
          while (in.available() > 0) {
            PlayerInfo p = new PlayerInfo();
            p.id = p.playerId = in.readInt();
            p.name = in.readUTF();
            found.addElement(p);
          }
          this.handler.notifyFriendRequest(found);
          break;
        }
        case 64: {
          in.skipBytes(in.readByte());
          Character.angleTable = new short[in.readByte()];
          for (int i = 0; i < Character.angleTable.length; i++) {
            Character.angleTable[i] = in.readShort();
          }
          SlotSelectScreen.prices = readBytes(in);
          SlotSelectScreen.costs = readBytes(in);
          in.readByte();
          MapScreen.mapLayout = readBytes(in);
          SlotSelectScreen.current = new SlotSelectScreen();
          break;
        }
        case 20: {
          in.readByte();
          byte seconds = in.readByte(); // the turn's seconds, as game3 reads it
          long pole = in.readShort();
          EntityList.entityCount = MapScreen.mapType == 7 ? in.readByte() : 8;
          long[] x = new long[EntityList.entityCount];
          long[] y = new long[EntityList.entityCount];
          long[] hp = new long[EntityList.entityCount];
          for (int i = 0; i < x.length; i++) {
            x[i] = in.readShort();
            if (x[i] != -1) {
              y[i] = in.readShort();
              hp[i] = in.readLong();
            }
          }
          if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
          }
          BattleScreen.instance.initBattle(seconds, x, y, hp, pole);
          BattleScreen.instance.setNextScreen(MapScreen.instance);
          GameCanvas.clean();
          break;
        }
        case 75: // the room's map (the answer to the map choice's 75 [map]): its index; back to the room from the map list
          MapScreen.currentMapIndex = in.readByte();
          if (GameCanvas.cScreen == MapSelectScreen.instance) {
            GameCanvas.clean();
            MapScreen.instance.onEnter();
          }
          break;
        case 11: // a player kicked from the room: id, the text for them (game3's layout)
          this.handler.showKickNotice(in.readInt(), in.readUTF());
          break;
        case -6: // the battle's map: its pieces are placed, their images asked for with 126
          BattleScreen.levelData.loadMap(in.readByte());
          break;
        case 69: { // the character chosen (the answer to 69, game1's layout): the player's id, the character
          int id = in.readInt();
          byte character = in.readByte();
          GameCanvas.clean();
          if (id == TerrainMidlet.myInfo.id) {
            PlayerInfo me = TerrainMidlet.myInfo;
            me.classId = me.classIndex = me.index = character;
            SlotSelectScreen.current.chooseSlot();
          }
          break;
        }
        case 92:
          StageManager.excludedIds = new short[in.readShort()];
          for (int i = 0; i < StageManager.excludedIds.length; i++) {
            StageManager.excludedIds[i] = in.readShort();
          }
          break;
        case 126: {
          byte kind = in.readByte();
          long imageId = in.readLong();
          byte[] png = new byte[in.readShort()];
          in.readFully(png);
          if (kind == 2 && png.length > 0) {
            BattleScreen.levelData.onImageLoaded(imageId, javax.microedition.lcdui.Image.createImage(png, 0, png.length));
          }
          break;
        }
        case 24:
          BattleScreen.shooting = false;
          EntityList.activateSlot(in.readByte());
          GameCanvas.clean();
          break;
        case 21: { // a player moved: seat, x, y; the battle waits until another player's walk arrives
          byte seat = in.readByte();
          short x = in.readShort();
          short y = in.readShort();
          Character c = EntityList.entities[seat];
          if (c.posX != x || c.posY != y) {
            EntityList.logMove(seat, x, y);
            if (seat != BattleScreen.localPlayerIndex) {
              waitForBattle();
            }
          }
          break;
        }
        case 22:
        case 84:
          readShot(in);
          break;
        case 25: // wind: x and y
          BattleScreen.setAimAngle(in.readByte(), in.readByte());
          break;
        case 51: { // a player's hp: seat, hp, bar width
          byte seat = in.readByte();
          long hp = in.readLong();
          byte bar = in.readByte();
          if (EntityList.entities != null && EntityList.entities[seat] != null) {
            EntityList.entities[seat].setHp(hp, bar);
          }
          break;
        }
        case 52: { // money won or lost in the battle: player id, amount, the player's money
          int who = in.readInt();
          int amount = in.readInt();
          long money = in.readLong();
          if (who == TerrainMidlet.myInfo.id) {
            TerrainMidlet.myInfo.money = money;
          }
          if (GameCanvas.cScreen == BattleScreen.instance) {
            BattleScreen.instance.addMoneyMessage(amount, who);
          }
          break;
        }
        case 72: { // after a purchase: per item its index and quantity, then money and gold
          byte count = in.readByte();
          byte[] indices = new byte[count];
          int[] quantities = new int[count];
          for (int i = 0; i < count; i++) {
            indices[i] = in.readByte();
            quantities[i] = in.readInt();
          }
          BattleItemShopScreen.loadState(count, indices, quantities, in.readLong(), in.readLong());
          break;
        }
        case 122: { // 0: the links panel (id, title, command each); 2: a download (text, address)
          byte kind = in.readByte();
          if (kind == 0) {
            Vector links = new Vector();
            while (in.available() > 0) {
              GiftEntry e = new GiftEntry();
              e.id = in.readShort();
              e.title = in.readUTF();
              e.target = in.readUTF();
              links.addElement(e);
            }
            this.handler.showFriendList(links);
          } else if (kind == 2) {
            String text = in.readUTF();
            this.handler.showDownloadDialog(text, in.readUTF());
          }
          break;
        }
        case 50: { // the battle's result: winning team (0 a draw), a skipped byte, the bonus
          byte team = in.readByte();
          in.readByte();
          BattleScreen.instance.showRoundResult(team, in.readInt());
          break;
        }
        case 101: { // the equipment owned (answer to 74 [6,0], the sisters' layout): count, per item its id,
          // character, slot, template (found in data step 4's groups), name, stats (a count, then longs), days
          // left (0: run out), rarity, a skipped VIP level, upgrade level, locked; then the five worn ids
          EquipScreen.instance = new EquipScreen(); // the inventory of these items, as game1's 101 begins
          Vector items = new Vector();
          byte count = in.readByte();
          for (int i = 0; i < count; i++) {
            int id = in.readInt();
            byte character = in.readByte();
            byte slot = in.readByte();
            short template = in.readShort();
            Item item = ItemDrawer.copyPart(character, slot, template);
            if (item == null) {
              item = new Item(); // a template the data download didn't give: its fields are read, the item left out
            } else {
              items.addElement(item);
            }
            item.id = id;
            item.typeId = template;
            item.ownerIndex = character;
            item.slotIndex = slot;
            item.name = in.readUTF();
            long[] stats = new long[in.readByte()];
            for (int s = 0; s < stats.length; s++) {
              stats[s] = in.readLong();
            }
            item.setValues(stats);
            item.daysLeft = in.readByte();
            item.quality = in.readByte();
            in.readByte();
            item.upgradeLevel = in.readUnsignedByte();
            item.locked = in.readByte() != 0;
          }
          PlayerInfo me = TerrainMidlet.myInfo;
          me.load(); // as game1's 101 rebuilds the worn equipment (updateEquipment) now that the item data is in
          for (int s = 0; s < 5; s++) {
            int worn = in.readInt();
            if (me.equipped != null && me.equipped.slots[s] != null) {
              me.equipped.slots[s].id = worn;
            }
          }
          if (EquipMenu.instance == null) {
            EquipMenu.instance = new EquipMenu();
          }
          EquipMenu.setAllItems(items);
          EquipMenu.instance.refresh(); // the menu's "Trang bị" waits for this answer: open the equipment as it does
          EquipMenu.instance.open(MainMenuScreen.instance);
          break;
        }
        case 102: { // the worn equipment saved (answer to 102, the equipment's "Trang bị"; game1's layout):
          // 0 or 1 closes the waiting dialog and goes back to the main menu with the items as worn
          byte result = in.readByte();
          if (result == 0 || result == 1) {
            GameCanvas.clean();
            EquipMenu.instance.updateDescription();
            MainMenuScreen.instance.onEnter();
          }
          break;
        }
        case 103: { // the equipment on sale (answer to the menu's 103, game1's layout): count, per item its character,
          // slot and template (data step 4's groups), name, price in xu and in lượng (-1: none), days, level
          Vector items = new Vector();
          short count = in.readShort();
          for (int i = 0; i < count; i++) {
            byte character = in.readByte();
            byte slot = in.readByte();
            short template = in.readShort();
            Item item = ItemDrawer.copyPart(character, slot, template);
            String name = in.readUTF();
            int xu = in.readInt();
            int luong = in.readInt();
            byte days = in.readByte();
            byte level = in.readByte();
            if (item != null) {
              item.typeId = template;
              item.category = character; // EquipShopScreen shows the player's character's items
              item.name = name;
              item.enhanceLevel = xu;
              item.upgradeLevel = luong;
              item.sockets = days;
              item.level = level;
              items.addElement(item);
            }
          }
          if (EquipShopScreen.instance == null) {
            EquipShopScreen.instance = new EquipShopScreen();
          }
          EquipShopScreen.instance.setItems(items);
          GameCanvas.clean();
          EquipShopScreen.instance.onEnter(MainMenuScreen.instance);
          break;
        }
        case -12: { // the list the menu's -12 [0] asks for (game1's layout): count, per entry id, name, the values of its two
          // options (-1: none), two bytes; choosing an option sends -12 [1, option, id]
          Vector levels = new Vector();
          byte count = in.readByte();
          for (int i = 0; i < count; i++) {
            LevelInfo level = new LevelInfo();
            level.levelId = in.readByte();
            level.name = in.readUTF();
            level.minCount = in.readInt();
            level.maxCount = in.readInt();
            level.level = in.readByte();
            level.amount = in.readByte();
            levels.addElement(level);
          }
          if (LevelSelectScreen.instance == null) {
            LevelSelectScreen.instance = new LevelSelectScreen();
          }
          LevelSelectScreen.instance.setLevels(levels);
          LevelSelectScreen.instance.onShow();
          break;
        }
        case -3: { // the item list the menu's -3 [0, -1, -1, -1] asks for (game1's layout): kind 0, then per item id, name,
          // description, price in xu and in lượng (-1: none), state, a "new" flag
          byte kind = in.readByte();
          if (kind == 0) {
            Vector items = new Vector();
            while (in.available() > 0) {
              Item item = new Item();
              item.id = (int) in.readLong();
              item.name = in.readUTF();
              item.detail = in.readUTF();
              item.statA = in.readInt();
              item.statB = in.readInt();
              in.readByte();
              in.readByte();
              items.addElement(item);
            }
            GameCanvas.clean();
            ItemShopScreen.instance.setItems(items);
            ItemShopScreen.instance.onEnter(MainMenuScreen.instance);
          } else if (kind == 3) { // the event shop ("SU KIEN", -3 [3, ...]): the player's points, then per item id, name,
            // description, price in points, image key, state, a "new" flag
            if (ShopScreen.instance == null) {
              ShopScreen.instance = new ShopScreen();
            }
            ShopScreen.instance.totalPoints = in.readInt();
            Vector items = new Vector();
            while (in.available() > 0) {
              Item item = new Item();
              item.id = (int) in.readLong();
              item.name = in.readUTF();
              item.description = in.readUTF();
              item.points = in.readInt();
              item.imageKey = in.readInt();
              in.readByte();
              in.readByte();
              items.addElement(item);
            }
            GameCanvas.clean();
            ShopScreen.instance.setItems(items);
            ShopScreen.instance.onEnter(MainMenuScreen.instance);
          } else if (kind == 4) { // the points after an exchange
            ShopScreen.instance.totalPoints = in.readInt();
          }
          break;
        }
        case 127: // the captcha the server pushes, and its verdict (CaptchaManager's own reader, as game0 hands it on)
          CaptchaManager.handleCaptchaMessage(in);
          break;
        case 110: { // the lucky wheel (game1's layout): the spins, the sectors (type, item, amount), the sector
          // won, then the rewards of several spins; one spin turns the wheel and holds this reader until it stops
          int spins = in.readInt();
          Vector sectors = readRewards(in, in.readByte());
          byte won = in.readByte();
          Vector rewards = readRewards(in, in.readInt());
          if (spins > 1) {
            LuckyWheel.instance.showResult(rewards, won, spins);
            break;
          }
          GameCanvas.clean();
          LuckyWheel.instance.setResults(sectors, won);
          synchronized (lock) {
            try {
              lock.wait();
            } catch (InterruptedException e) {
            }
          }
          break;
        }
        case 116: { // the level list (read by the sister's layout): its kind, then per level id, name, level, level
          // percent, detail, value, two skipped ints, two skipped bytes and a skipped text
          byte kind = in.readByte();
          Vector levels = new Vector();
          while (in.available() > 0) {
            HistoryEntry level = readLevel(in);
            level.detail = in.readUTF();
            level.value = in.readInt();
            in.readInt();
            in.readInt();
            in.readShort();
            in.readUTF();
            levels.addElement(level);
          }
          GameCanvas.clean();
          ItemListScreen.current.enter(GameCanvas.cScreen);
          ItemListScreen.current.setItems(kind, levels);
          break;
        }
        case 117: { // one level: id, name, level, level percent, subtitle, value, current/max, the two state
          // numbers, the bar's hp/max (bytes), two skipped texts, then its timers (name, seconds)
          HistoryEntry level = readLevel(in);
          level.subtitle = in.readUTF();
          level.value = in.readInt();
          level.current = in.readInt();
          level.max = in.readInt();
          level.rewardA = in.readInt();
          level.rewardB = in.readInt();
          level.hp = in.readByte();
          level.maxHp = in.readByte();
          in.readUTF();
          in.readUTF();
          level.names = new String[in.readByte()];
          level.durations = new int[level.names.length];
          for (int i = 0; i < level.names.length; i++) {
            level.names[i] = in.readUTF();
            level.durations[i] = in.readInt();
          }
          GameCanvas.clean();
          ItemListScreen.pending.level = level;
          ItemListScreen.pending.enter(GameCanvas.cScreen);
          break;
        }
        case 88:
          ListScreen.names = new String[in.readByte()];
          for (int i = 0; i < ListScreen.names.length; i++) {
            ListScreen.names[i] = in.readUTF();
            in.readUTF();
          }
          break;
        case 4:
          this.handler.showError(in.readUTF());
          break;
        case 5: {
          ShopEntry item = new ShopEntry();
          item.index = in.readInt();
          item.title = in.readUTF();
          item.detail = in.readUTF();
          this.handler.addItem(item);
          break;
        }
        case 9:
          this.handler.sendChatMessage(in.readUTF(), in.readInt());
          break;
        case 29:
          this.handler.showPlayerList(readPlayers(in));
          break;
        case 16: // a seat's ready flag (the answer to the ready's 16): the player's id, ready
          this.handler.setPlayerOnline(in.readInt(), in.readBoolean());
          break;
        case 71: // a seat change (the answer to the room Menu's empty 71): the player's id, the new seat
          this.handler.sendRoomEvent(in.readInt(), in.readByte());
          break;
        case 86:
          this.handler.showPrompt(in.readUTF(), in.readUTF(), in.readByte());
          break;
        case 121: {
          boolean sent = in.readBoolean();
          String systemId = in.readUTF();
          this.handler.handleSmsPrompt(systemId, sent, in.readUTF());
          break;
        }
        case 10:
          this.handler.showMessage(in.readUTF());
          break;
        case 32:
        case 33:
          this.handler.showJoinResult(in.readByte());
          break;
        case 45:
          this.handler.showInfo(in.readUTF());
          break;
        case 48:
          in.readUTF();
          this.handler.showInfo(in.readUTF());
          break;
        default:
          break;
      }
    } catch (IOException e) {
      this.handler.showError(Strings.disconnectText());
    }
  }

  /**
   * A shot (22, or 84): mode (0: points after the first as byte steps), shooter, seat, shot type,
   * start x, y, angle, a byte for types 17 and 19, two skipped bytes for types 14 and 40 and one
   * for 44, 45 and 47, force, then per path its points (and for type 48 its hits), and a special
   * byte (1 or 2: its x, y follow). The seat's unit plays it; the battle waits until it has landed.
   */
  static void readShot(DataInputStream in) throws IOException {
    byte mode = in.readByte();
    byte shooter = in.readByte();
    byte seat = in.readByte();
    byte type = in.readByte();
    short x = in.readShort();
    short y = in.readShort();
    short angle = in.readShort();
    byte extra = 0;
    if (type == 17 || type == 19) {
      extra = in.readByte();
    }
    if (type == 14 || type == 40) {
      in.readShort();
    }
    if (type == 44 || type == 45 || type == 47) {
      in.readByte();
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
    int superX = -1;
    int superY = -1;
    byte special = in.readByte();
    if (special == 1 || special == 2) {
      superX = in.readShort();
      superY = in.readShort();
    }
    EntityList.entities[seat].startShot(shooter, seat, x, y, type, pathX, pathY, force, extra, angle, hitX, hitY, superX, superY);
    waitForBattle();
  }

  /** The wheel's rewards (110): per reward its type, item and amount. */
  private static Vector readRewards(DataInputStream in, int count) throws IOException {
    Vector rewards = new Vector();
    for (int i = 0; i < count; i++) {
      rewards.addElement(new ItemDescription(in.readByte(), in.readByte(), in.readInt()));
    }
    return rewards;
  }

  /** Holds the reader until the battle on screen has played what it was handed (PacketReceiver.lock). */
  private static void waitForBattle() {
    if (GameCanvas.cScreen == BattleScreen.instance) {
      synchronized (lock) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
        }
      }
    }
  }

  /**
   * The waiting room after joining (command 8, read by the sister package's layout): the room
   * owner and the bet are read by the caller; two skipped bytes; then per seat an id (-1 for an
   * empty seat) and, for a player, clan, name, money, level, character, 5 items, online and the
   * bau cua flag (kept in bauCuaRoom).
   */
  static Vector readRoom(DataInputStream in) throws IOException {
    in.readByte();
    in.readByte();
    Vector players = new Vector();
    while (in.available() > 0) {
      PlayerInfo p = new PlayerInfo();
      p.id = p.userId = p.playerId = in.readInt(); // the first commit's room lists read the seat's playerId
      p.name = "";
      if (p.id != -1) {
        in.readShort();
        p.name = in.readUTF();
        p.money = in.readLong();
        p.level = in.readLong();
        p.characterId = p.classIndex = p.index = in.readByte();
        for (int s = 0; s < 5; s++) {
          p.stats[p.index][s] = in.readShort();
        }
        p.online = in.readBoolean();
        bauCuaRoom = in.readBoolean();
      }
      players.addElement(p);
    }
    return players;
  }

  /**
   * One step of the data download the login starts (GameCanvas.loadVersions asks for step 2):
   * 2 values, 1 icons, 3 characters, 4 equipment, 5 levels, each a version byte and, when the
   * version differs from the kept one, the data (int length for step 4, unsigned short for the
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
        MapScreen.loadMaps(data);
      } else if (step == 3) {
        Character.loadImages(data);
      } else {
        GameCanvas.loadRecordData(data, (byte) (step == 2 ? 0 : step == 4 ? 1 : 2));
      }
      GameCanvas.saveByteRecord(versionRecords[step], version);
      GameCanvas.SaveRms(dataRecords[step], data);
    }
    if (next[step] != 0) {
      PacketSender.getInstance().sendBytePairOp90(next[step], kept[next[step]]);
    }
  }

  /** A level's head (116, 117): id, name, level and level percent. */
  static HistoryEntry readLevel(DataInputStream in) throws IOException {
    HistoryEntry level = new HistoryEntry();
    level.id = in.readShort();
    level.title = in.readUTF();
    level.level = in.readUnsignedByte();
    level.percent = in.readUnsignedByte();
    return level;
  }

  /** A byte count and that many bytes. */
  static byte[] readBytes(DataInputStream in) throws IOException {
    byte[] b = new byte[in.readByte()];
    in.readFully(b);
    return b;
  }

  /** The rooms (command 6): per room its number, its group, a skipped byte and its state. */
  static Vector readRooms(DataInputStream in) throws IOException {
    Vector rooms = new Vector();
    while (in.available() > 0) {
      MenuItem room = new MenuItem();
      room.kind = in.readByte();
      room.groupId = in.readByte();
      in.readByte();
      room.state = in.readByte();
      rooms.addElement(room);
    }
    return rooms;
  }

  /**
   * The boards of one room (command 7, after the room number): per board its number, players,
   * capacity, whether it has a password, the bet, a skipped flag, its name and its mode.
   */
  static Vector readBoards(DataInputStream in) throws IOException {
    Vector boards = new Vector();
    while (in.available() > 0) {
      DataRecord board = new DataRecord();
      board.kind = in.readByte();
      board.level = in.readByte();
      board.rank = in.readByte();
      board.enabled = in.readBoolean();
      board.count = in.readInt();
      in.readBoolean();
      board.label = in.readUTF();
      board.slot = in.readByte();
      boards.addElement(board);
    }
    return boards;
  }

  /**
   * The players of an area's page (command -14): id, name, character, a skipped clan, level,
   * level percent, rank, 5 items and a description.
   */
  static Vector readRanking(DataInputStream in) throws IOException {
    Vector players = new Vector();
    while (in.available() > 0) {
      PlayerInfo p = new PlayerInfo();
      p.id = p.playerId = in.readInt();
      p.name = in.readUTF();
      p.classIndex = p.index = in.readByte();
      in.readShort();
      p.score = p.level = in.readLong(); // the list's row shows the level and its percent as score and change
      p.change = in.readByte();
      p.rank = in.readUnsignedByte();
      for (int s = 0; s < 5; s++) {
        p.stats[p.index][s] = in.readShort();
      }
      p.description = in.readUTF();
      p.online = true;
      players.addElement(p);
    }
    return players;
  }

  /**
   * A profile (command 34, after the id): title, money, level, level percent, gold, wins, games,
   * rank and a skipped clan name.
   */
  static void readProfile(DataInputStream in, StatsScreen stats) throws IOException {
    stats.title = in.readUTF();
    stats.coins = in.readLong();
    stats.expBase = in.readLong();
    stats.expBonus = in.readByte();
    stats.totalCoins = in.readLong();
    stats.wins = in.readInt();
    stats.games = in.readInt();
    stats.rank = in.readInt();
    in.readUTF();
  }

  /** Players of a list: id, name, money, character, clan, online, level, level percent, 5 items. */
  static Vector readPlayers(DataInputStream in) throws IOException {
    Vector players = new Vector();
    while (in.available() > 0) {
      PlayerInfo p = new PlayerInfo();
      p.id = p.playerId = in.readInt();
      p.name = in.readUTF();
      p.money = in.readLong();
      p.classIndex = p.index = in.readByte();
      in.readShort();
      p.online = in.readByte() != 0;
      p.score = p.level = in.readLong(); // the list's row shows the level and its percent as score and change
      p.change = in.readByte();
      for (int s = 0; s < 5; s++) {
        p.stats[p.index][s] = in.readShort();
      }
      players.addElement(p);
    }
    return players;
  }

  /**
   * The login answer: id, money, gold, character, clan, a skipped byte; per character (10) whether
   * it is VIP, its VIP equipment if so, and its equipment; 36 shop items (count, coin price, gold
   * price); characters 4 to 10 (owned, two prices); then the notice, hotline and website. The
   * main menu's tabs are laid out for the logged-in player.
   */
  static void readLogin(DataInputStream in) throws IOException {
    PlayerInfo me = TerrainMidlet.myInfo;
    me.id = in.readInt();
    me.userId = me.playerId = me.id;
    me.money = in.readLong();
    me.gold = in.readLong();
    me.classId = me.classIndex = me.index = in.readByte();
    in.readShort();
    in.readByte();
    for (int c = 0; c < 10; c++) {
      TerrainMidlet.isVip[c] = in.readBoolean();
      if (TerrainMidlet.isVip[c]) {
        for (int s = 0; s < 5; s++) {
          me.vipValues[c][s] = in.readShort();
        }
      }
      for (int s = 0; s < 5; s++) {
        me.stats[c][s] = me.values[c][s] = in.readShort();
      }
    }
    Vector items = new Vector();
    for (int i = 0; i < 36; i++) {
      int count = in.readInt();
      int coinPrice = in.readInt();
      int goldPrice = in.readInt();
      items.addElement(new Unit((byte) i, count, coinPrice, goldPrice));
    }
    BattleItemShopScreen.setItems(items);
    for (int c = 3; c < 10; c++) {
      in.readByte();
      BaseStats.cachedData[c] = in.readShort();
      in.readShort();
    }
    NoticeScreen.text = in.readUTF();
    in.readUTF();
    NoticeScreen.linkUrl = in.readUTF();
    MainMenuScreen.loadMenuData(0);
  }
}
