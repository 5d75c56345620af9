package game4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the game server's messages (NetworkConnection's listener) and hands each on to the screens
 * through the MessageListener, GameMessageHandler. Covered here: the login answer (3 success, 4
 * refused), the rooms (6), a room's boards (7), the board joined (8), chat (9), the battle's
 * start, shots, moves, turns and wind (20, 22, 21, 24, 25), hp, money won and the result (51, 52,
 * 50), the friends (29) and those to invite (78), items bought (72), the room levels' names
 * (88), the data download (90), the equipment owned (101), the map (92, -6, 126), the ranking
 * (-14), the quests (-23), the
 * server's messages and alerts (10, 45, 48), SMS payment (121), the lucky wheel (110), the events
 * and gift code (122), the bau cua table (-98), the captcha (127) and its log-out (2).
 */
final class MessageDispatcher implements ConnectionListener {
    private final MessageListener handler;

    MessageDispatcher(MessageListener handler) {
        this.handler = handler;
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
        this.handler.showAlert(Strings.loggedOutMessage());
    }

    @Override
    public void onFail() {
        this.handler.showAlert(Strings.requestFailedMessage());
    }

    @Override
    public void onMessage(ByteStreamBuffer message) {
        try {
            DataInputStream in = message.getDataInput();
            switch (message.type) {
                case 2:
                    this.handler.onLogout();
                    break;
                case 3:
                    readLogin(in);
                    this.handler.onLoginSuccess();
                    break;
                case 4:
                    this.handler.showAlert(in.readUTF());
                    break;
                case 5: {
                    // A mail (game2's 5): id, title, text; added to the mail list.
                    ItemInfo mail = new ItemInfo();
                    mail.id = in.readInt();
                    mail.name = in.readUTF();
                    mail.description = in.readUTF();
                    this.handler.addItem(mail);
                    break;
                }
                case 6: {
                    // The rooms: id, level (the group), a skipped byte, status.
                    Vector rooms = new Vector();
                    while (in.available() > 0) {
                        MenuItem room = new MenuItem();
                        room.headerLevel = in.readByte();
                        room.kind = in.readByte();
                        in.readByte();
                        room.flags = in.readByte();
                        rooms.addElement(room);
                    }
                    GameCanvas.clean();
                    ListScreen.instance.setItems(rooms);
                    ListScreen.instance.show();
                    break;
                }
                case 7: {
                    // One room's boards: the room, then number, players, capacity, password, bet,
                    // a skipped flag, name, mode (the row's icon).
                    Vector boards = new Vector();
                    BoardListScreen.instance.itemIndex = in.readByte();
                    while (in.available() > 0) {
                        Settings board = new Settings();
                        board.kind = in.readByte();
                        board.value = in.readByte();
                        board.low = in.readByte();
                        board.enabled = in.readBoolean();
                        board.amount = in.readInt();
                        in.readBoolean();
                        board.text = in.readUTF();
                        board.high = in.readByte();
                        boards.addElement(board);
                    }
                    GameCanvas.clean();
                    BoardListScreen.setItems(boards);
                    BoardListScreen.instance.enter();
                    break;
                }
                case 8: {
                    // A board joined: the owner, the bet, two skipped bytes, then per slot the
                    // player's id (-1 for an empty slot) and, for a player, clan, name, money,
                    // level, character, its five parts, whether ready, whether a bau cua table.
                    Vector players = new Vector();
                    int ownerId = in.readInt();
                    int bet = in.readInt();
                    in.readByte();
                    in.readByte();
                    boolean bauCua = false;
                    while (in.available() > 0) {
                        PlayerInfo player = new PlayerInfo();
                        player.id = in.readInt();
                        if (player.id != -1) {
                            player.clanId = in.readShort();
                            player.name = in.readUTF();
                            player.money = in.readLong();
                            player.level = in.readLong();
                            player.characterId = in.readByte();
                            player.avatarType = player.characterId;
                            for (int s = 0; s < PlayerInfo.PARTS; s++) {
                                player.equipIds[player.characterId][s] = in.readShort();
                            }
                            player.refresh();
                            // The ready flag, read as ready, isCurrent (the room) and isReady (its menu).
                            player.ready = player.isReady = player.isCurrent = in.readBoolean();
                            bauCua = in.readBoolean();
                        }
                        players.addElement(player);
                    }
                    GameCanvas.clean();
                    BattleMenu.instance = bauCua ? (BaucuaTable.instance = new BaucuaTable()) : new BattleMenu();
                    BattleMenu.instance.setPlayers(ownerId, bet, players);
                    BattleMenu.instance.onShow();
                    break;
                }
                case 9:
                    this.handler.onChatMessage(in.readUTF(), in.readInt());
                    break;
                case 10:
                    this.handler.showMessage(in.readUTF());
                    break;
                case 11:
                    // A player kicked from the room by its owner (game3's 11): id, the text for them.
                    this.handler.onPlayerLeft(in.readInt(), in.readUTF());
                    break;
                case 32:
                case 33:
                    // The answer to a request (game0's and game2's 32, 33): 0 done, 2 refused, else failed.
                    this.handler.onRequestResult(in.readByte());
                    break;
                case 45:
                    this.handler.showInfo(in.readUTF());
                    break;
                case 48:
                    in.readUTF();
                    this.handler.showInfo(in.readUTF());
                    break;
                case 20: {
                    // The battle starts: a skipped byte, the turn's seconds, the bet, the count of slots (in
                    // mode 7; else eight), then per slot its x (-1 for none) and for a unit its y
                    // and hp.
                    in.readByte();
                    byte seconds = in.readByte();
                    long bet = in.readShort();
                    UnitManager.slotCount = BattleMenu.gameMode == 7 ? in.readByte() : 8;
                    long[] xs = new long[UnitManager.slotCount];
                    long[] ys = new long[UnitManager.slotCount];
                    long[] hps = new long[UnitManager.slotCount];
                    for (int i = 0; i < xs.length; i++) {
                        xs[i] = in.readShort();
                        if (xs[i] != -1) {
                            ys[i] = in.readShort();
                            hps[i] = in.readLong();
                        }
                    }
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    GameCanvas.clean();
                    GameScreen.instance.initSession(seconds, xs, ys, hps, bet);
                    GameScreen.instance.setNextScreen(BattleMenu.instance);
                    break;
                }
                case 21:
                    // A unit moved: its slot, x and y.
                    UnitManager.moveEntity(in.readByte(), in.readShort(), in.readShort());
                    break;
                case 75:
                    // The room's map (the answer to the map choice, 75): its index; back to the room.
                    BattleMenu.currentMapIndex = in.readByte();
                    if (GameCanvas.cScreen == GameData.instance) {
                        GameCanvas.clean();
                        BattleMenu.instance.onShow();
                    }
                    break;
                case 24:
                    // The next turn: the slot whose turn it is.
                    UnitManager.activateSlot(in.readByte());
                    break;
                case 25:
                    // The wind: its x and y.
                    GameScreen.setWind(in.readByte(), in.readByte());
                    break;
                case 22: {
                    // A shot, as the server worked it out: the look (0 or 1), the shooter's slot,
                    // the bullet type, its parameter, then the count of paths and per path its
                    // points (a short count, then x and y shorts), which the bullets fly along.
                    byte mode = in.readByte();
                    byte slot = in.readByte();
                    byte type = in.readByte();
                    int param = in.readShort();
                    short[][] xs = new short[in.readByte()][];
                    short[][] ys = new short[xs.length][];
                    for (int i = 0; i < xs.length; i++) {
                        xs[i] = new short[in.readShort()];
                        ys[i] = new short[xs[i].length];
                        for (int j = 0; j < xs[i].length; j++) {
                            xs[i][j] = in.readShort();
                            ys[i][j] = in.readShort();
                        }
                    }
                    GameScreen.director.configure(mode, slot, type, xs, ys, (byte) xs.length, slot, null, null, param);
                    break;
                }
                case 50: {
                    // The battle is over: the winning team (0 a draw), a skipped byte, the money won.
                    byte team = in.readByte();
                    in.readByte();
                    GameScreen.instance.startGame(team, in.readInt());
                    BattleMenu.instance.refreshReadyFlags();
                    break;
                }
                case 51: {
                    // A unit's hp: its slot, the new hp and the bar's percent (the bar is drawn from hp).
                    Unit unit = UnitManager.entities[in.readByte()];
                    long hp = in.readLong();
                    in.readByte();
                    if (unit != null) {
                        unit.hp = hp;
                        if (hp <= 0) {
                            unit.die();
                        }
                    }
                    break;
                }
                case 52: {
                    // Money won in the battle: the player's id, the amount and the player's money now.
                    int playerId = in.readInt();
                    int amount = in.readInt();
                    long money = in.readLong();
                    if (playerId == TerrainMidlet.myInfo.id) {
                        TerrainMidlet.myInfo.money = money;
                        TerrainMidlet.myInfo.gold = money;
                    }
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        GameScreen.instance.showStatChange(amount, playerId);
                    }
                    break;
                }
                case -14: {
                    // The ranking: -1 and the names of its kinds, or a kind, its page, the title
                    // and per player id, name, character, clan, level, its progress, rank, the
                    // five parts and a text.
                    byte kind = in.readByte();
                    if (kind == -1) {
                        EventMenuScreen.menuLabels[7] = new String[in.readByte()];
                        for (int i = 0; i < EventMenuScreen.menuLabels[7].length; i++) {
                            EventMenuScreen.menuLabels[7][i] = in.readUTF();
                        }
                        break;
                    }
                    byte page = in.readByte();
                    String title = in.readUTF();
                    Vector players = new Vector();
                    while (in.available() > 0) {
                        PlayerInfo player = new PlayerInfo();
                        player.id = in.readInt();
                        player.name = in.readUTF();
                        player.characterId = in.readByte();
                        player.type = player.index = player.characterId;
                        player.clanId = in.readShort();
                        player.level = in.readLong();
                        player.levelProgress = in.readByte();
                        player.rank = in.readUnsignedByte();
                        player.label = String.valueOf(player.rank);
                        for (int s = 0; s < PlayerInfo.PARTS; s++) {
                            player.equipIds[player.characterId][s] = in.readShort();
                        }
                        player.subtitle = in.readUTF();
                        player.refresh();
                        players.addElement(player);
                    }
                    this.handler.showTitledList((byte) -kind, page, players, title);
                    break;
                }
                case -23: {
                    // The quests: per quest its id, a skipped level, name, reward text, the count
                    // needed, the count done and whether it is finished.
                    Vector quests = new Vector();
                    while (in.available() > 0) {
                        Quest quest = new Quest();
                        quest.id = in.readByte();
                        in.readByte();
                        quest.name = in.readUTF();
                        quest.description = in.readUTF();
                        quest.target = in.readInt();
                        quest.progress = in.readInt();
                        quest.done = in.readBoolean();
                        quests.addElement(quest);
                    }
                    GameCanvas.clean();
                    TaskListScreen.instance.setItems(quests);
                    TaskListScreen.instance.show();
                    break;
                }
                case 29: {
                    // The friends: per friend id, name, money, character, clan, whether online,
                    // level, its progress and the five parts.
                    Vector friends = new Vector();
                    while (in.available() > 0) {
                        PlayerInfo friend = new PlayerInfo();
                        friend.id = friend.playerId = in.readInt();
                        friend.name = in.readUTF();
                        friend.money = in.readLong();
                        friend.characterId = in.readByte();
                        friend.type = friend.index = friend.characterId;
                        friend.clanId = in.readShort();
                        friend.selected = in.readByte() != 0;
                        friend.level = in.readLong();
                        friend.levelProgress = in.readByte();
                        for (int s = 0; s < PlayerInfo.PARTS; s++) {
                            friend.equipIds[friend.characterId][s] = in.readShort();
                        }
                        friend.refresh();
                        friends.addElement(friend);
                    }
                    this.handler.showPlayerList(friends);
                    break;
                }
                case 78: {
                    // The friends to invite, the answer to the room Menu's Mời bạn bè (78 [true,
                    // -1]), as the sisters read it (a false answer is skipped): per friend name, id,
                    // character, money, level, level percent and the five parts; the list's Mời
                    // invites one (78 [false, id]).
                    if (!in.readBoolean()) {
                        break;
                    }
                    Vector friends = new Vector();
                    for (int n = in.readByte(); n > 0; n--) {
                        PlayerInfo friend = new PlayerInfo();
                        friend.name = in.readUTF();
                        friend.id = friend.playerId = in.readInt();
                        friend.characterId = in.readByte();
                        friend.type = friend.index = friend.characterId;
                        friend.money = in.readLong();
                        friend.level = in.readLong();
                        friend.levelProgress = in.readUnsignedByte();
                        for (int s = 0; s < PlayerInfo.PARTS; s++) {
                            friend.equipIds[friend.characterId][s] = in.readShort();
                        }
                        friend.refresh();
                        friends.addElement(friend);
                    }
                    GameMessageHandler.showPlayers(friends);
                    break;
                }
                case 72: {
                    // Items bought: the count, per item its index and the quantity owned, then the
                    // player's gold and gems.
                    byte count = in.readByte();
                    byte[] indices = new byte[count];
                    int[] quantities = new int[count];
                    for (int i = 0; i < count; i++) {
                        indices[i] = in.readByte();
                        quantities[i] = in.readInt();
                    }
                    RollScreen.applyResults(count, indices, quantities, in.readLong(), in.readLong());
                    TerrainMidlet.myInfo.money = TerrainMidlet.myInfo.gold;
                    break;
                }
                case 88: {
                    // The names of the room levels, each with a skipped second text.
                    ListScreen.itemLabels = new String[in.readByte()];
                    for (int i = 0; i < ListScreen.itemLabels.length; i++) {
                        ListScreen.itemLabels[i] = in.readUTF();
                        in.readUTF();
                    }
                    break;
                }
                case 121: {
                    // SMS payment: whether it is offered, the message text, the number.
                    boolean available = in.readBoolean();
                    String text = in.readUTF();
                    this.handler.onSmsInfo(text, available, in.readUTF());
                    break;
                }
                case 90:
                    // The data download, one step a message: 2 the values (maps), 1 the map
                    // icons, 3 the players' images, 4 the equipment, 5 the levels; each a version
                    // and, when it is not the one kept in the record store, the data.
                    readData(in);
                    break;
                case 92: {
                    // The ids of the map pieces that shots don't break.
                    short[] ids = new short[in.readShort()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = in.readShort();
                    }
                    SpriteRegistry.specialIds = ids;
                    break;
                }
                case -6:
                    // The battle's map: its pieces are placed, their images asked for with 126.
                    GameScreen.stage.loadMap(in.readByte());
                    break;
                case 126: {
                    // An image asked for: its kind (2 a map piece), id, length and the image.
                    byte kind = in.readByte();
                    long id = in.readLong();
                    byte[] data = new byte[in.readShort()];
                    in.readFully(data);
                    if (kind == 2 && data.length > 0) {
                        GameScreen.stage.onImageLoaded(id, javax.microedition.lcdui.Image.createImage(data, 0, data.length));
                    }
                    break;
                }
                case -98: {
                    // The bau cua table, by its first byte: 0 a phase (1 betting, else a seat's
                    // turn to move chips), that seat and the round's minutes; 1 a seat's six bets;
                    // 4 the three dice; 5 the eight seats' payouts; 6 chips moved (seat, from, to,
                    // count).
                    if (!(BattleMenu.instance instanceof BaucuaTable)) {
                        break;
                    }
                    BaucuaTable table = (BaucuaTable) BattleMenu.instance;
                    byte sub = in.readByte();
                    if (sub == 0) {
                        byte phase = in.readByte();
                        byte seat = in.readByte();
                        table.setRoundMinutes(in.readInt());
                        table.applyState(phase, seat);
                    } else if (sub == 1) {
                        byte seat = in.readByte();
                        byte[] bets = new byte[6];
                        in.readFully(bets);
                        table.setPlayerBets(seat, bets);
                    } else if (sub == 4) {
                        table.setDiceResult(in.readByte(), in.readByte(), in.readByte());
                    } else if (sub == 5) {
                        long[] payouts = new long[8];
                        for (int i = 0; i < payouts.length; i++) {
                            payouts[i] = in.readLong();
                        }
                        table.setPayouts(payouts);
                    } else if (sub == 6) {
                        table.transferBetChips(in.readByte(), in.readByte(), in.readByte(), in.readByte());
                    }
                    break;
                }
                case 101: {
                    // The equipment owned (the answer to 90 step 6): the count, per item its id,
                    // character, slot, template, name, its stats (a count, then longs), the days
                    // it still lasts (0: run out), rarity, a skipped VIP level, its upgrade level
                    // and whether it is locked; then the ids of the five parts worn. The menu's
                    // "Trang bị" then opens the equipment screen with them.
                    Vector items = new Vector();
                    PlayerInfo me = TerrainMidlet.myInfo;
                    byte count = in.readByte();
                    for (int i = 0; i < count; i++) {
                        ItemData owned = readOwnedItem(in);
                        if (owned != null) {
                            items.addElement(owned);
                        }
                    }
                    for (int s = 0; s < PlayerInfo.PARTS; s++) {
                        int worn = in.readInt();
                        if (me.equipment.parts[s] != null) {
                            me.equipment.parts[s].id = worn;
                        }
                    }
                    if (EquipmentScreen.instance == null) {
                        EquipmentScreen.instance = new EquipmentScreen();
                    }
                    EquipmentScreen.setAllItems(items);
                    break;
                }
                case 103: {
                    // The equipment on sale (the answer to the shop menu's "Trang bị", 103; game1's
                    // layout): the count, per item its character, slot, template, name, price in
                    // xu and in the second currency (-1: not sold for it), days and level.
                    Vector items = new Vector();
                    short count = in.readShort();
                    for (int i = 0; i < count; i++) {
                        byte character = in.readByte();
                        byte slot = in.readByte();
                        ItemData item = TerrainRenderer.copyGlass(character, slot, in.readShort());
                        String name = in.readUTF();
                        int xu = in.readInt();
                        int second = in.readInt();
                        byte days = in.readByte();
                        byte level = in.readByte();
                        // As game1's 103, a template the download didn't give is left out.
                        if (item != null) {
                            // The screen shows the items of the player's character.
                            item.kind = character;
                            item.description = name;
                            item.sellPrice = xu;
                            item.quantity = second;
                            item.expiryDays = days;
                            item.rarity = level;
                            items.addElement(item);
                        }
                    }
                    InventoryScreen.instance.setItems(items);
                    GameCanvas.clean();
                    InventoryScreen.instance.enter(EventMenuScreen.instance);
                    break;
                }
                case -3: {
                    // The shop's item lists (game3's -3): 3 the event shop (the points, then per
                    // item id, name, text, level, days) to ShopScreen; 4 only the points;
                    // otherwise the items (id, name, text, price in xu and in the second
                    // currency, -1: not sold for it; usable, a new flag) to ItemShopScreen.
                    byte kind = in.readByte();
                    if (kind == 3 || kind == 4) {
                        ShopScreen.instance.eventPoints = in.readInt();
                    }
                    if (kind == 4) {
                        break;
                    }
                    Vector items = new Vector();
                    while (in.available() > 0) {
                        ItemData item = new ItemData();
                        item.id = (int) (item.itemId = in.readLong());
                        // The lists show description as the name and itemName as the text.
                        item.description = in.readUTF();
                        item.itemName = in.readUTF();
                        if (kind == 3) {
                            item.level = in.readByte();
                            item.expiryDays = in.readByte();
                        } else {
                            item.sellPrice = in.readInt();
                            item.quantity = in.readInt();
                            in.readByte();
                            in.readByte();
                        }
                        items.addElement(item);
                    }
                    if (ItemShopScreen.instance == null) {
                        ItemShopScreen.instance = new ItemShopScreen();
                    }
                    ItemShopScreen shop = kind == 3 ? ShopScreen.instance : ItemShopScreen.instance;
                    GameCanvas.clean();
                    shop.setItems(items);
                    shop.onEnter(EventMenuScreen.instance);
                    break;
                }
                case -12: {
                    // The special items for sale ("Nâng cấp", game3's -12): the count, then per
                    // item id, name, price in xu and in the second currency (-1: not sold for
                    // it), level and reward.
                    Vector entries = new Vector();
                    byte count = in.readByte();
                    for (int i = 0; i < count; i++) {
                        LevelEntry entry = new LevelEntry();
                        entry.id = in.readByte();
                        entry.name = in.readUTF();
                        entry.minCount = in.readInt();
                        entry.maxCount = in.readInt();
                        entry.level = in.readByte();
                        entry.reward = in.readByte();
                        entries.addElement(entry);
                    }
                    if (LevelSelectScreen.instance == null) {
                        LevelSelectScreen.instance = new LevelSelectScreen();
                    }
                    LevelSelectScreen.instance.setEntries(entries);
                    LevelSelectScreen.instance.enter();
                    break;
                }
                case 116: {
                    // The clans (the answer to the personal menu's 116): the list's kind, then per
                    // clan its id, name, level, level percent, caption and points (game3's 116).
                    byte kind = in.readByte();
                    Vector clans = new Vector();
                    while (in.available() > 0) {
                        LevelData clan = new LevelData();
                        clan.id = in.readByte();
                        clan.name = in.readUTF();
                        clan.bonusLevel = in.readUnsignedByte();
                        clan.bonusPercent = in.readUnsignedByte();
                        clan.subtitle = in.readUTF();
                        clan.price = in.readInt();
                        clans.addElement(clan);
                    }
                    GameCanvas.clean();
                    MenuScreen.instance.onEnter(EventMenuScreen.instance);
                    MenuScreen.instance.setItems(kind, clans);
                    break;
                }
                case 110: {
                    // The lucky wheel: the spins, the sectors (type, item, amount), the sector won,
                    // then the rewards of several spins; one spin turns the wheel and holds this
                    // reader until the wheel stops (LuckyWheel notifies the lock).
                    int spins = in.readInt();
                    Vector sectors = readRewards(in, in.readByte());
                    byte won = in.readByte();
                    Vector rewards = readRewards(in, in.readInt());
                    if (spins > 1) {
                        LuckyWheel.instance.showResults(rewards, won, spins);
                        break;
                    }
                    GameCanvas.clean();
                    LuckyWheel.instance.setResults(sectors, won);
                    synchronized (PacketHandler.lock) {
                        try {
                            PacketHandler.lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    break;
                }
                case 122: {
                    // The events: 0 a list (per row its code, name and action: a link, "napthe:"
                    // a card or gift code, "nhanqua:" a gift), 2 one row's link and its text.
                    byte kind = in.readByte();
                    if (kind == 0) {
                        Vector rows = new Vector();
                        while (in.available() > 0) {
                            ItemRow row = new ItemRow();
                            row.code = in.readUTF();
                            row.name = in.readUTF();
                            row.action = in.readUTF();
                            rows.addElement(row);
                        }
                        this.handler.showItemList(rows);
                    } else if (kind == 2) {
                        String url = in.readUTF();
                        this.handler.showChoiceDialog(in.readUTF(), url, (byte) 0);
                    }
                    break;
                }
                case 16:
                    // A seat's ready flag (game3's 16): the player's id, ready.
                    this.handler.setPlayerReady(in.readInt(), in.readBoolean());
                    break;
                case 34: {
                    // A player's achievements (game3's 34): id (-1 none), title, money earned, level,
                    // level percent, money spent, wins, matches; the own id's level is the player's.
                    int id = in.readInt();
                    if (id == -1) {
                        GameCanvas.sendDialog(Strings.requestFailedMessage());
                        break;
                    }
                    if (StatsScreen.instance == null) {
                        StatsScreen.instance = new StatsScreen();
                    }
                    StatsScreen stats = StatsScreen.instance;
                    stats.title = in.readUTF();
                    stats.goldEarned = in.readLong();
                    stats.totalExp = in.readLong();
                    stats.levelProgress = in.readByte();
                    if (id == TerrainMidlet.myInfo.id) {
                        TerrainMidlet.myInfo.level = stats.totalExp;
                        TerrainMidlet.myInfo.levelProgress = stats.levelProgress;
                    }
                    stats.goldSpent = in.readLong();
                    stats.wins = in.readInt();
                    stats.losses = in.readInt();
                    GameCanvas.clean();
                    if (GameCanvas.cScreen != stats) {
                        stats.parent = GameCanvas.cScreen;
                    }
                    stats.onShow();
                    break;
                }
                case 117: {
                    // One clan (game3's 117): id, name, tag, points, members, their limit, the
                    // level range, level, level percent, progress, its goal, note, leader id,
                    // then its timers (name, seconds); shown by the clan detail screen.
                    LevelData clan = new LevelData();
                    clan.id = in.readByte();
                    clan.name = in.readUTF();
                    clan.quantity = in.readInt();
                    clan.cost = in.readInt();
                    clan.ownedCount = in.readByte();
                    clan.maxCount = in.readByte();
                    clan.minValue = in.readByte();
                    clan.maxValue = in.readByte();
                    clan.bonusLevel = in.readUnsignedByte();
                    clan.bonusPercent = in.readUnsignedByte();
                    clan.progressValue = in.readInt();
                    clan.progressMax = in.readInt();
                    clan.subtitle = in.readUTF();
                    clan.hostId = in.readInt();
                    clan.labels = new String[in.readByte()];
                    clan.durations = new int[clan.labels.length];
                    for (int i = 0; i < clan.labels.length; i++) {
                        clan.labels[i] = in.readUTF();
                        clan.durations[i] = in.readInt();
                    }
                    GameCanvas.clean();
                    MenuScreen.activeInstance.level = clan;
                    MenuScreen.activeInstance.onEnter(EventMenuScreen.instance);
                    break;
                }
                case 118: {
                    // A clan's members, one page (the sisters' 118): page, clan name, per member id,
                    // name, money, character, online, level, level percent, rank, honour, the five
                    // parts, title, motto; ItemListScreen's mode 5 shows them over the clan.
                    byte page = in.readByte();
                    in.readUTF();
                    Vector members = new Vector();
                    while (in.available() > 0) {
                        PlayerInfo member = new PlayerInfo();
                        member.id = member.playerId = in.readInt();
                        member.name = in.readUTF();
                        member.money = in.readInt();
                        member.characterId = in.readByte();
                        member.type = member.index = member.characterId;
                        member.selected = in.readByte() != 0;
                        member.level = in.readLong();
                        member.levelProgress = in.readByte();
                        in.readUnsignedByte();
                        member.count = in.readInt();
                        for (int s = 0; s < PlayerInfo.PARTS; s++) {
                            member.equipIds[member.characterId][s] = in.readShort();
                        }
                        member.refresh();
                        member.detailA = in.readUTF();
                        member.detailB = in.readUTF();
                        members.addElement(member);
                    }
                    this.handler.showMenuList(page, members);
                    break;
                }
                case 102:
                    // The worn equipment saved (game2's 102): 0 or 1 closes the waiting dialog
                    // and goes back to the main menu.
                    if (in.readByte() <= 1) {
                        GameCanvas.clean();
                        EventMenuScreen.instance.onEnter();
                    }
                    break;
                case 104: {
                    // An item bought (type 0; game1's 104): the item as 101 gives one, added to
                    // the equipment owned.
                    if (in.readByte() == 0) {
                        if (EquipmentScreen.instance == null) {
                            EquipmentScreen.instance = new EquipmentScreen();
                        }
                        ItemData bought = readOwnedItem(in);
                        if (bought != null) {
                            EquipmentScreen.instance.addItem(bought);
                        }
                        GameCanvas.clean();
                    }
                    break;
                }
                case 64: {
                    // The characters' tables (game3's 64): bullet kinds, a skipped level table,
                    // the two stat tables (the character carousel is built from them), a skipped
                    // byte and the boss maps (levelData).
                    Bullet.spriteData = readBytes(in, in.readByte());
                    in.skipBytes(in.readByte() * 2);
                    CarouselScreen.levelIds = readBytes(in, in.readByte());
                    CarouselScreen.levelCosts = readBytes(in, in.readByte());
                    CarouselScreen.instance = new CarouselScreen();
                    in.readByte();
                    BattleMenu.levelData = readBytes(in, in.readByte());
                    break;
                }
                case 127:
                    // The captcha: its picture, or the answer's verdict.
                    CaptchaManager.handleMessage(in);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            this.handler.showAlert(Strings.requestFailedMessage());
        }
    }

    static byte[] readBytes(DataInputStream in, int count) throws IOException {
        byte[] data = new byte[count];
        in.readFully(data);
        return data;
    }

    /** One item owned, as 101 and 104 give it; null when the download didn't give its template. */
    static ItemData readOwnedItem(DataInputStream in) throws IOException {
        int id = in.readInt();
        byte character = in.readByte();
        byte slot = in.readByte();
        ItemData item = TerrainRenderer.copyGlass(character, slot, in.readShort());
        boolean known = item != null;
        if (!known) {
            item = new ItemData();
        }
        item.id = id;
        // The copy's category is its template's group (the slot); the screen reads it as the
        // owner's character.
        item.category = character;
        item.slotType = slot;
        item.itemName = in.readUTF();
        long[] stats = new long[in.readByte()];
        for (int s = 0; s < stats.length; s++) {
            stats[s] = in.readLong();
        }
        item.setStatsFromArray(stats);
        item.duration = in.readByte();
        item.rarity = in.readByte();
        in.readByte();
        item.plusLevel = in.readUnsignedByte();
        item.locked = in.readByte() != 0;
        return known ? item : null;
    }

    /** count rewards of the lucky wheel: each its type, item and amount. */
    static Vector readRewards(DataInputStream in, int count) throws IOException {
        Vector rewards = new Vector();
        for (int i = 0; i < count; i++) {
            rewards.addElement(new RewardText(in.readByte(), in.readByte(), in.readInt()));
        }
        return rewards;
    }

    /** One step of the data download (90): keeps what has come and asks for the next step. */
    static void readData(DataInputStream in) throws IOException {
        byte step = in.readByte();
        byte version = in.readByte();
        byte[] data = null;
        if (step == 1 && version != GameCanvas.iconVersion || step == 2 && version != GameCanvas.valuesVersion
                || step == 3 && version != GameCanvas.playerVersion || step == 5 && version != GameCanvas.levelVersion) {
            data = new byte[in.readUnsignedShort()];
        } else if (step == 4 && version != GameCanvas.equipVersion) {
            data = new byte[in.readInt()];
        }
        if (data != null) {
            in.readFully(data);
        }
        String[] dataKeys = {"icondata2", "valuesdata2", "playerdata2", "equipdata2", "levelCData2"};
        String[] versionKeys = {"iconversion2", "valuesversion2", "playerVersion2", "equipVersion2", "levelCVersion2"};
        if (data != null && step >= 1 && step <= 5) {
            GameUtil.saveBytes(data, dataKeys[step - 1]);
            GameUtil.saveByte(versionKeys[step - 1], version);
        }
        if (step == 2) {
            if (data != null) {
                GameCanvas.loadData(data, (byte) 0);
            }
            MessageSender.getInstance().sendBytePair90((byte) 1, GameCanvas.iconVersion);
        } else if (step == 1) {
            if (data != null) {
                BattleMenu.loadMapImages(data);
            }
            MessageSender.getInstance().sendBytePair90((byte) 3, GameCanvas.playerVersion);
        } else if (step == 3) {
            if (data != null) {
                Unit.loadImages(data);
            }
            MessageSender.getInstance().sendBytePair90((byte) 4, GameCanvas.equipVersion);
        } else if (step == 4) {
            if (data != null) {
                GameCanvas.loadData(data, (byte) 1);
            }
            MessageSender.getInstance().sendBytePair90((byte) 5, GameCanvas.levelVersion);
        } else if (step == 5 && data != null) {
            GameCanvas.loadData(data, (byte) 2);
        }
    }

    /**
     * The login answer: id, money (xu), gems, character, clan, the menu kind; per character whether
     * it is VIP, its VIP equipment if so, and its equipment; 36 shop items (count, coin price,
     * gold price; handed to the shop); characters 4 to 10 (owned, two prices); then the notice,
     * hotline and website.
     */
    static void readLogin(DataInputStream in) throws IOException {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.id = in.readInt();
        me.userId = me.id;
        // Xu is read as money and gold (the shop), the second currency as gems; every screen reads
        // these.
        me.gold = me.money = in.readLong();
        me.gems = in.readLong();
        me.type = me.characterId = in.readByte();
        me.clanId = in.readShort();
        // The menu kind: which entries the main menu offers.
        EventMenuScreen.initMenuLabels(in.readByte());
        for (int c = 0; c < PlayerInfo.CHARACTERS; c++) {
            TerrainMidlet.isVip[c] = in.readBoolean();
            if (TerrainMidlet.isVip[c]) {
                for (int s = 0; s < PlayerInfo.PARTS; s++) {
                    me.vipEquipment[c][s] = in.readShort();
                }
            }
            for (int s = 0; s < PlayerInfo.PARTS; s++) {
                me.equipIds[c][s] = in.readShort();
            }
        }
        java.util.Vector items = new java.util.Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new SpriteTile((byte) i, in.readInt(), in.readInt(), in.readInt()));
        }
        RollScreen.setItems(items);
        // Characters 3 to 9 (game3's login): owned, price in xu (thousands), price in the second
        // currency (-1: none); the first three are owned. The character carousel shows them.
        for (int c = 0; c < PlayerInfo.CHARACTERS; c++) {
            CarouselScreen.locked[c] = c < 3 ? 1 : in.readByte();
            CarouselScreen.prices[c] = c < 3 ? 0 : in.readShort() * 1000;
            CarouselScreen.upgrades[c] = c < 3 ? 0 : in.readShort();
        }
        GameScreen.notice = in.readUTF();
        in.readUTF();
        NoticeScreen.storeUrl = in.readUTF();
    }
}
