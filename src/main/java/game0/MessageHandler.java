package game0;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages for the network client and hands each one, parsed, to the game's
 * GameListener. lock is what the packet thread and the game thread wait on while an animation
 * has to end before the next message; pending is set while such a message waits.
 */
public final class MessageHandler implements ConnectionListener {
    public static final Object lock = new Object();
    public static boolean pending;
    public static final MessageHandler instance = new MessageHandler();

    private final GameListener listener = GameMessageHandler.getInstance();

    /** Joins the handler to the network client and the client to the packet sender. */
    public static void install() {
        NetworkClient.getInstance().listener = instance;
        PacketSender.getInstance().setConnection(NetworkClient.getInstance());
    }

    /** The wheel's rewards (110): per reward its kind, item and amount. */
    private static Vector readRewards(DataInputStream in, int count) throws IOException {
        Vector list = new Vector();
        for (int i = 0; i < count; i++) {
            list.addElement(new ItemDescription(in.readByte(), in.readByte(), in.readInt()));
        }
        return list;
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
        this.listener.onDisconnect();
    }

    @Override
    public void onError() {
        this.listener.onDisconnect();
    }

    @Override
    public void onPacket(PacketBuffer packet) {
        try {
            DataInputStream in = packet.getInput();
            switch (packet.type) {
                case 2:
                    this.listener.onDisconnect();
                    break;
                case 3:
                    readLogin(in);
                    GameCanvas.loadVersions();
                    this.listener.saveCredentialsAndLogin();
                    break;
                case 4:
                case 45:
                    // Login refused, or a message from the server: one text.
                    this.listener.showMessage(in.readUTF());
                    break;
                case 8:
                    readRoom(in);
                    break;
                case 46:
                    this.listener.showNotice(in.readUTF());
                    break;
                case 11:
                    // a player kicked from the room by its owner: id, the text for them
                    this.listener.showKickMessage(in.readInt(), in.readUTF());
                    break;
                case 69:
                    // the character chosen (the answer to 69, game1's and game2's layout): the
                    // player's id, the character; the own choice is worn and the menu shown again
                    GameCanvas.clean();
                    if (in.readInt() == TerrainMidlet.myInfo.id) {
                        TerrainMidlet.myInfo.slot = (short) (TerrainMidlet.myInfo.characterIndex = in.readByte());
                        UpgradeScreen.instance.equipSelected();
                    }
                    break;
                case 71:
                    // A player moved to another seat: id, seat.
                    this.listener.updateRoomState(in.readInt(), in.readByte());
                    break;
                case 72:
                    readPurchase(in);
                    break;
                case 74:
                    // a character bought (the answer to Nâng cấp's 74, the sisters' layout): its index past the owned ones
                    UpgradeScreen.locked[in.readByte() + UpgradeScreen.tierCount] = 1;
                    UpgradeScreen.instance.updateCommands();
                    GameCanvas.clean();
                    break;
                case 110: {
                    // the lucky wheel: spins, the sectors (kind, item, amount), the sector won, then the
                    // rewards of several spins; one spin turns the wheel and holds the reader until it stops
                    int spins = in.readInt();
                    Vector sectors = readRewards(in, in.readByte());
                    byte won = in.readByte();
                    Vector rewards = readRewards(in, in.readInt());
                    if (spins > 1) {
                        SpinWheelScreen.instance.showResult(rewards, won, spins);
                        break;
                    }
                    GameCanvas.clean();
                    SpinWheelScreen.instance.startSpin(sectors, won);
                    synchronized (lock) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    break;
                }
                case 121: {
                    // an SMS offer: allowed, text, number
                    boolean allowed = in.readBoolean();
                    String text = in.readUTF();
                    this.listener.sendSmsIfAllowed(text, allowed, in.readUTF());
                    break;
                }
                case -14:
                    // -1: the labels of the top-up list (the main menu's level-2 list of the
                    // utilities tab) and of the ranking titles, sent after the login; another
                    // area: one page of that ranking (page, title, players), read as game2 does
                    byte area = in.readByte();
                    if (area == -1) {
                        Director.menuLabels[7] = new String[in.readByte()];
                        for (int i = 0; i < Director.menuLabels[7].length; i++) {
                            Director.menuLabels[7][i] = in.readUTF();
                        }
                    } else {
                        byte page = in.readByte();
                        String title = in.readUTF();
                        this.listener.showTable((byte) -area, page, readPlayers(in, true), title);
                    }
                    break;
                case 34:
                    // a player's achievements (the sisters' layout): id (-1 none), title, coins earned,
                    // level, level percent, coins spent, wins, matches, rank, clan
                    int profileId = in.readInt();
                    if (profileId != -1) {
                        AchievementScreen stats = AchievementScreen.instance;
                        stats.title = in.readUTF();
                        stats.goldCurrent = in.readLong();
                        stats.exp = (int) in.readLong();
                        if (profileId == TerrainMidlet.myInfo.id) TerrainMidlet.myInfo.level = (int) stats.exp;
                        stats.level = in.readByte();
                        stats.goldTotal = in.readLong();
                        stats.hits = in.readInt();
                        stats.hitsMax = in.readInt();
                        stats.rank = in.readInt();
                        GameCanvas.clean();
                        stats.onEnter(GameCanvas.cScreen == RoomScreen.instance ? RoomScreen.instance : Director.instance);
                    }
                    break;
                case 78: {
                    // the friends to invite (the answer to the room menu's 78 [true, -1], as package
                    // game's and game1's): true, count, per friend name, id, character, money, level,
                    // level percent, 5 parts; the list's centre key invites one (78 [false, id])
                    if (!in.readBoolean()) {
                        break;
                    }
                    Vector friends = new Vector();
                    for (int n = in.readByte(); n > 0; n--) {
                        PlayerInfo p = new PlayerInfo();
                        p.name = in.readUTF();
                        p.id = (short) (p.playerId = in.readInt());
                        p.type = p.slot = p.iconId = in.readByte();
                        p.money = in.readLong();
                        p.value = p.level = (int) in.readLong();
                        p.changePercent = in.readByte();
                        p.initStats();
                        for (int i = 0; i < 5; i++) {
                            p.stats[p.slot][i] = in.readShort();
                        }
                        p.active = true;
                        friends.addElement(p);
                    }
                    GameMessageHandler.showList(friends);
                    break;
                }
                case 127:
                    CaptchaManager.handleCaptchaMessage(in);
                    break;
                case 116: {
                    // the clans (the sisters' layout): the list's kind, then per clan id, name,
                    // level, level percent, caption, points
                    byte kind = in.readByte();
                    Vector clans = new Vector();
                    while (in.available() > 0) {
                        HistoryEntry clan = new HistoryEntry();
                        clan.id = clan.value = in.readByte();
                        clan.title = in.readUTF();
                        clan.baseValue = in.readUnsignedByte();
                        clan.bonusPercent = in.readUnsignedByte();
                        clan.ownerName = in.readUTF();
                        clan.count = in.readInt();
                        clans.addElement(clan);
                    }
                    GameCanvas.clean();
                    ItemListScreen.instance.onEnter(Director.instance);
                    ItemListScreen.instance.setItems(kind, clans);
                    break;
                }
                case 117: {
                    // one clan (the sisters' layout): id, name, tag, points, members and their
                    // limit, the level range, level, level percent, progress and its goal, note,
                    // leader id, its timers (name, seconds)
                    HistoryEntry clan = new HistoryEntry();
                    clan.id = clan.value = in.readByte();
                    clan.title = in.readUTF();
                    clan.kindName = String.valueOf(in.readInt());
                    clan.count = in.readInt();
                    clan.current = in.readByte();
                    clan.maximum = in.readByte();
                    clan.min = in.readByte();
                    clan.max = in.readByte();
                    clan.baseValue = in.readUnsignedByte();
                    clan.bonusPercent = in.readUnsignedByte();
                    clan.progress = in.readInt();
                    clan.capacity = in.readInt();
                    clan.extra = in.readUTF();
                    clan.ownerId = in.readInt();
                    clan.entries = new String[in.readByte()];
                    clan.durations = new int[clan.entries.length];
                    for (int i = 0; i < clan.entries.length; i++) {
                        clan.entries[i] = in.readUTF();
                        clan.durations[i] = in.readInt();
                    }
                    GameCanvas.clean();
                    ItemListScreen.detailInstance.data = clan;
                    ItemListScreen.detailInstance.onEnter(GameCanvas.cScreen);
                    break;
                }
                case 5: {
                    // an entry of the list the main menu opens after the login (the sisters'
                    // layout): the sender's id, name, text; the newest first
                    InboxEntry entry = new InboxEntry();
                    entry.senderId = in.readInt();
                    entry.name = in.readUTF();
                    entry.description = in.readUTF();
                    this.listener.addInboxEntry(entry);
                    break;
                }
                case 32:
                case 33:
                    // the answer to an invitation or a join: 0 done, 2 refused, else failed
                    this.listener.showResultDialog(in.readByte());
                    break;
                case 36: {
                    // players found by the name typed to invite: id, name
                    Vector found = new Vector();
                    while (in.available() > 0) {
                        PlayerInfo p = new PlayerInfo();
                        p.id = (short) in.readInt();
                        p.name = in.readUTF();
                        found.addElement(p);
                    }
                    this.listener.inviteFromList(found);
                    break;
                }
                case 86:
                    // an invitation or notice with a link: message, address, kind
                    this.listener.showInvite(in.readUTF(), in.readUTF(), in.readByte());
                    break;
                case 118: {
                    // a clan's members (the sisters' layout): page, clan name, per member id, name,
                    // money, character, online, level, level percent, rank, honour, 5 parts,
                    // title, motto
                    byte page = in.readByte();
                    ItemListScreen.detailInstance.name = in.readUTF();
                    Vector members = new Vector();
                    while (in.available() > 0) {
                        PlayerInfo p = new PlayerInfo();
                        p.id = (short) in.readInt();
                        p.name = in.readUTF();
                        p.points = in.readInt();
                        p.type = p.slot = p.iconId = in.readByte();
                        p.active = in.readByte() != 0;
                        p.value = p.level = (int) in.readLong();
                        p.changePercent = in.readByte();
                        p.number = in.readUnsignedByte();
                        in.readInt();
                        p.initStats();
                        for (int i = 0; i < 5; i++) {
                            p.stats[p.slot][i] = in.readShort();
                        }
                        p.infoLine1 = in.readUTF();
                        p.infoLine2 = in.readUTF();
                        members.addElement(p);
                    }
                    this.listener.showRoomList(page, members);
                    break;
                }
                case 103: {
                    // the equipment on sale (the shop's Trang bị, the sisters' layout): count, per
                    // item its character, part and template (data step 4), name, price in xu and
                    // in lượng, days, level
                    Vector items = new Vector();
                    short count = in.readShort();
                    for (int i = 0; i < count; i++) {
                        ItemData item = HudPanel.createItem(in.readByte(), in.readByte(), in.readShort());
                        String name = in.readUTF();
                        int xu = in.readInt();
                        int luong = in.readInt();
                        byte days = in.readByte();
                        byte level = in.readByte();
                        if (item != null) {
                            item.name = item.description = name;
                            item.rank = item.coinPrice = xu;
                            item.count = item.goldPrice = luong;
                            item.expiry = days;
                            item.type = level;
                            items.addElement(item);
                        }
                    }
                    GameCanvas.clean();
                    EquipShopScreen.instance.setItems(items);
                    EquipShopScreen.instance.onShow(Director.instance);
                    break;
                }
                case -3: {
                    // the shops (the sisters' layout): 0 the item shop (Phụ kiện: per item id, name,
                    // description, price in xu and in lượng, state, a "new" flag); 3 the event shop
                    // (the points, then per item id, name, description, price in points, image key,
                    // state, a "new" flag); 4 only the points after an exchange
                    byte kind = in.readByte();
                    if (kind == 4) {
                        EventShopScreen.instance5.score = in.readInt();
                        break;
                    }
                    if (kind == 3) {
                        if (EventShopScreen.instance5 == null) {
                            EventShopScreen.instance5 = new EventShopScreen();
                        }
                        EventShopScreen.instance5.score = in.readInt();
                    }
                    Vector items = new Vector();
                    while (in.available() > 0) {
                        ItemData item = new ItemData();
                        item.uid = in.readLong();
                        item.id = (int) item.uid;
                        item.name = in.readUTF();
                        item.description = in.readUTF();
                        if (kind == 3) {
                            item.level = in.readInt();
                            in.readInt();
                        } else {
                            item.primaryPrice = in.readInt();
                            item.secondaryPrice = in.readInt();
                        }
                        in.readByte();
                        in.readByte();
                        items.addElement(item);
                    }
                    GameCanvas.clean();
                    ItemShopScreen shop = kind == 3 ? EventShopScreen.instance5 : ItemShopScreen.instance;
                    shop.setItems(items);
                    shop.onShow(Director.instance);
                    shop.show();
                    break;
                }
                case -12: {
                    // the list the shop's Bản đồ asks for (the sisters' layout, package game's Bản đồ): count, per entry id,
                    // name, the values of its two options, two bytes
                    Vector levels = new Vector();
                    byte count = in.readByte();
                    for (int i = 0; i < count; i++) {
                        LevelEntry level = new LevelEntry();
                        level.id = in.readByte();
                        level.name = in.readUTF();
                        level.price = in.readInt();
                        level.secondPrice = in.readInt();
                        level.level = in.readByte();
                        level.amount = in.readByte();
                        levels.addElement(level);
                    }
                    if (LevelListScreen.instance == null) {
                        LevelListScreen.instance = new LevelListScreen();
                    }
                    LevelListScreen.instance.setLevels(levels);
                    LevelListScreen.instance.show();
                    break;
                }
                case 29:
                    // the friends list
                    this.listener.showPlayerList(readPlayers(in, false));
                    break;
                case -23: {
                    // the quests: id, a skipped byte, title, description, goal, progress, done
                    Vector quests = new Vector();
                    while (in.available() > 0) {
                        MissionEntry quest = new MissionEntry();
                        quest.id = in.readByte();
                        in.readByte();
                        quest.name = quest.title = in.readUTF();
                        quest.description = in.readUTF();
                        quest.target = in.readInt();
                        quest.progress = in.readInt();
                        quest.completed = in.readBoolean();
                        quests.addElement(quest);
                    }
                    if (MissionListScreen.instance == null) {
                        MissionListScreen.instance = new MissionListScreen();
                    }
                    GameCanvas.clean();
                    MissionListScreen.instance.setItems(quests);
                    MissionListScreen.instance.onEnter(Director.instance);
                    break;
                }
                case 90:
                    readData(in);
                    break;
                case 101:
                    readEquipment(in);
                    break;
                case 104:
                    // an item bought (the answer to Trang bị's buy, 104 [0, template, currency], game1's
                    // layout): kind 0, the item as 101 gives one, added to the equipment owned
                    if (in.readByte() == 0) {
                        ItemData bought = readOwnedItem(in);
                        if (bought != null) {
                            OutfitScreen.allEquips.addElement(bought);
                        }
                        GameCanvas.clean();
                    }
                    break;
                case 102:
                    // the worn parts saved (the answer to the equipment's 102, the sisters' layout): 0 or 1
                    // closes the waiting dialog and goes back to the main menu with the parts as worn
                    if (in.readByte() <= 1) {
                        GameCanvas.clean();
                        OutfitScreen.instance.updateDescription();
                        Director.instance.show();
                    }
                    break;
                case 64:
                    // per-character tables (the sister packages' layout): bullet values, the guns'
                    // angle limits, then two stat rows a character; the upgrade screen (Nâng cấp)
                    // is built from them
                    for (int i = 0, n = in.readByte(); i < n; i++) {
                        StatTable.bytesBuffer[i] = in.readByte();
                    }
                    Gunner.maxAngles = new short[in.readByte()];
                    for (int i = 0; i < Gunner.maxAngles.length; i++) {
                        Gunner.maxAngles[i] = in.readShort();
                    }
                    UpgradeScreen.baseRates = new byte[in.readByte()];
                    in.readFully(UpgradeScreen.baseRates);
                    UpgradeScreen.bonusRates = new byte[in.readByte()];
                    in.readFully(UpgradeScreen.bonusRates);
                    UpgradeScreen.instance = new UpgradeScreen();
                    break;
                case 75:
                    // the room's map (the answer to the map choice): its index; back to the room
                    RoomScreen.mapIndex = in.readByte();
                    GameCanvas.clean();
                    RoomScreen.instance.show();
                    break;
                case 92:
                    // ids of the map pieces a shot cannot break: count, ids
                    BulletManager.ids = new short[in.readShort()];
                    for (int i = 0; i < BulletManager.ids.length; i++) {
                        BulletManager.ids[i] = in.readShort();
                    }
                    break;
                case -6:
                    // the battle's map: its id (an entry of the data download's values)
                    BulletManager.clearBullets();
                    GameScreen.levelData.load(in.readByte());
                    GameScreen.levelData.updateHud();
                    TileMap.width = TileMap.mapWidth = BulletManager.mapWidth;
                    TileMap.height = TileMap.levelLimit = BulletManager.levelLimit;
                    break;
                case 126: {
                    // a picture asked for by id: kind (2 a map piece), id, length, PNG bytes
                    byte kind = in.readByte();
                    long id = in.readLong();
                    byte[] png = new byte[in.readShort()];
                    in.readFully(png);
                    if (kind == 2 && png.length > 0) {
                        GameScreen.levelData.addImage(id, javax.microedition.lcdui.Image.createImage(png, 0, png.length));
                    }
                    break;
                }
                case 20:
                    readStart(in);
                    break;
                case 21: {
                    // a unit moved: index, x, y; another player's unit walks there
                    byte index = in.readByte();
                    short x = in.readShort();
                    short y = in.readShort();
                    if (EntityManager.slots != null && EntityManager.slots[index] != null && index != GameScreen.localPlayer) {
                        EntityManager.slots[index].nextX = x;
                        EntityManager.slots[index].nextY = y;
                    }
                    break;
                }
                case 22:
                case 84:
                    readShot(in);
                    break;
                case 24:
                    // the next turn: the unit's index
                    EntityManager.selectSlot(in.readByte());
                    GameCanvas.clean();
                    break;
                case 51: {
                    // a unit's hp after a hit: index, hp, the hp bar's width
                    byte index = in.readByte();
                    long hp = in.readLong();
                    byte width = in.readByte();
                    if (EntityManager.slots != null && EntityManager.slots[index] != null) {
                        EntityManager.slots[index].addHp(hp, width);
                    }
                    break;
                }
                case 50: {
                    // the match is over: the winning team (0 a draw), a skipped byte, the money won
                    byte team = in.readByte();
                    in.readByte();
                    GameScreen.instance.showResult(team, in.readInt());
                    break;
                }
                case 16: {
                    // a player's ready flag in the waiting room: id, ready
                    int playerId = in.readInt();
                    this.listener.setPlayerActive(playerId, in.readBoolean());
                    break;
                }
                case 9: {
                    // a chat line in the room or the battle: the sender's id, the text
                    int senderId = in.readInt();
                    this.listener.sendChatMessage(in.readUTF(), senderId);
                    break;
                }
                case -98: {
                    // the bau cua table, by sub byte (the sister packages' layout): 0 phase, owner
                    // seat, round seconds; 1 a seat's six bets; 4 three dice; 5 eight payouts;
                    // 6 a seat's tả (from, to, amount)
                    if (!(RoomScreen.instance instanceof BauCuaTable)) {
                        break;
                    }
                    BauCuaTable table = (BauCuaTable) RoomScreen.instance;
                    byte sub = in.readByte();
                    if (sub == 0) {
                        byte phase = in.readByte();
                        byte seat = in.readByte();
                        table.setRoundSeconds(in.readInt());
                        table.setPhase(phase, seat);
                    } else if (sub == 1) {
                        byte seat = in.readByte();
                        byte[] bets = new byte[6];
                        in.readFully(bets);
                        table.applyStakes(seat, bets);
                    } else if (sub == 4) {
                        table.setDiceResults(in.readByte(), in.readByte(), in.readByte());
                    } else if (sub == 5) {
                        long[] payouts = new long[8];
                        for (int i = 0; i < payouts.length; i++) {
                            payouts[i] = in.readLong();
                        }
                        table.setPayouts(payouts);
                    } else if (sub == 6) {
                        table.transferChips(in.readByte(), in.readByte(), in.readByte(), in.readByte());
                    }
                    break;
                }
                case 122: {
                    // 0: the links panel (id, title, address each); 2: a download (text, address)
                    byte kind = in.readByte();
                    if (kind == 0) {
                        Vector links = new Vector();
                        while (in.available() > 0) {
                            GiftEntry e = new GiftEntry();
                            e.id = in.readUTF();
                            e.label = in.readUTF();
                            e.url = in.readUTF();
                            links.addElement(e);
                        }
                        this.listener.showFriendList(links);
                    } else if (kind == 2) {
                        String text = in.readUTF();
                        this.listener.promptDownload(text, in.readUTF());
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (IOException e) {
        }
    }

    /**
     * The waiting room after joining (the sister packages' layout): room id and owner id, two
     * skipped bytes, then per seat an id (-1 for an empty seat) and, for a player, clan, name,
     * money, level, character, its 5 equipment parts, online and the bau cua flag (set for a bau
     * cua table).
     */
    static void readStart(DataInputStream in) throws IOException {
        // battle start (the sister packages' layout): a skipped byte, the turn's seconds, the
        // money at stake, then per seat x (-1 for an empty seat), y and hp
        in.readByte();
        byte seconds = in.readByte();
        int money = in.readShort();
        int count = RoomScreen.mode == 7 ? in.readByte() : 8;
        long[] xs = new long[count];
        long[] ys = new long[count];
        long[] hps = new long[count];
        for (int i = 0; i < count; i++) {
            xs[i] = in.readShort();
            if (xs[i] != -1) {
                ys[i] = in.readShort();
                hps[i] = in.readLong();
            }
        }
        EntityManager.maxSlots = count;
        if (GameState.instance == null) {
            GameState.instance = new GameState();
        }
        GameCanvas.clean();
        GameState.instance.startGame(seconds, xs, ys, hps, money);
        GameScreen.instance.show();
    }

    /**
     * A shot the server worked out (the sister packages' layout): mode (0 paths as byte steps
     * after the first point, 1 whole points), shooter, the unit's index, bullet type, start x, y,
     * angle, the extra bytes some types carry, shot count, then each path (point count, points;
     * type 48 adds its hit points), and a super flag with its point.
     */
    static void readShot(DataInputStream in) throws IOException {
        byte mode = in.readByte();
        byte shooter = in.readByte();
        byte index = in.readByte();
        byte type = in.readByte();
        short x = in.readShort();
        short y = in.readShort();
        short angle = in.readShort();
        byte bullets = 0;
        if (type == 17 || type == 19) {
            bullets = in.readByte();
        }
        if (type == 14 || type == 40) {
            in.readShort();
        }
        if (type == 44 || type == 45 || type == 47) {
            in.readByte();
        }
        byte shots = in.readByte();
        int paths = in.readByte();
        short[][] pathX = new short[paths][];
        short[][] pathY = new short[paths][];
        short[][] hitX = new short[paths][];
        short[][] hitY = new short[paths][];
        for (int i = 0; i < paths; i++) {
            int points = in.readShort();
            pathX[i] = new short[points];
            pathY[i] = new short[points];
            for (int j = 0; j < points; j++) {
                if (mode == 0 && j > 0 && j == points - 1 && type == 49) {
                    // type 49 ends on a whole point and the beam's step, doubled until it is 15 or more
                    pathX[i][j] = in.readShort();
                    pathY[i][j] = in.readShort();
                    Bullet.scrollStepX = in.readByte();
                    Bullet.scrollStepY = in.readByte();
                    while (Bullet.scrollStepX != 0 && Math.abs(Bullet.scrollStepX) < 15) {
                        Bullet.scrollStepX += Bullet.scrollStepX;
                        Bullet.scrollStepY += Bullet.scrollStepY;
                    }
                } else if (mode == 0 && j > 0) {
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
        byte superType = in.readByte();
        if (superType == 1 || superType == 2) {
            superX = in.readShort();
            superY = in.readShort();
        }
        EntityManager.slots[index].initSpawn(shooter, index, x, y, type, pathX, pathY, shots, bullets, angle, hitX, hitY, superX, superY);
        // the reader waits until the shot has flown (the turn's end wakes it, GameCanvas.syncWaiting)
        if (GameCanvas.cScreen == GameScreen.instance) {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    static void readRoom(DataInputStream in) throws IOException {
        int owner = in.readInt();
        RoomScreen.bet = in.readInt();
        in.readByte();
        in.readByte();
        Vector players = new Vector();
        boolean bauCua = false;
        while (in.available() > 0) {
            PlayerInfo p = new PlayerInfo();
            p.id = (short) in.readInt();
            p.name = "";
            if (p.id != -1) {
                in.readShort();
                p.name = in.readUTF();
                p.coins = in.readLong();
                p.level = (int) in.readLong();
                p.slot = p.weaponType = in.readByte();
                p.initStats();
                for (int i = 0; i < 5; i++) {
                    p.stats[p.slot][i] = in.readShort();
                }
                p.ready = in.readBoolean();
                bauCua = in.readBoolean();
            }
            players.addElement(p);
        }
        GameCanvas.clean();
        RoomScreen.instance = bauCua ? (BauCuaTable.instance4 = new BauCuaTable()) : new RoomScreen();
        // the owner and the bet lead the frame, as in the sister packages; the room draws the bet
        RoomScreen.instance.setPlayers(owner, RoomScreen.bet, players);
        RoomScreen.instance.show();
    }

    /**
     * Players of a ranking page (id, name, character, a skipped clan, level, level percent, rank,
     * 5 parts, description) or of the friends list (id, name, money, character, a skipped clan,
     * online, level, level percent, 5 parts), the sister package game2's layouts.
     */
    static Vector readPlayers(DataInputStream in, boolean ranking) throws IOException {
        Vector players = new Vector();
        while (in.available() > 0) {
            PlayerInfo p = new PlayerInfo();
            p.id = (short) in.readInt();
            p.name = in.readUTF();
            if (!ranking) {
                p.money = in.readLong();
            }
            p.type = p.slot = p.iconId = in.readByte();
            in.readShort();
            if (!ranking) {
                p.active = in.readByte() != 0;
            }
            p.value = p.level = (int) in.readLong();
            p.changePercent = in.readByte();
            if (ranking) {
                p.number = in.readUnsignedByte();
            }
            p.initStats();
            for (int i = 0; i < 5; i++) {
                p.stats[p.slot][i] = in.readShort();
            }
            if (ranking) {
                p.worldNumber = in.readUTF();
                p.active = true;
            }
            players.addElement(p);
        }
        return players;
    }

    /**
     * The answer to a purchase (command 72, the sister packages' layout): a count, then per item
     * its kind and the new amount held, then the player's coins and gold.
     */
    static void readPurchase(DataInputStream in) throws IOException {
        byte count = in.readByte();
        byte[] kinds = new byte[count];
        int[] amounts = new int[count];
        for (int i = 0; i < count; i++) {
            kinds[i] = in.readByte();
            amounts[i] = in.readInt();
        }
        SpinScreen.saveMoney(count, kinds, amounts, TerrainMidlet.myInfo.money = in.readLong(), in.readLong());
    }

    /**
     * One step of the data download that the login starts (GameCanvas.loadVersions asks for step
     * 2): 2 values, 1 map icons, 3 characters, 4 equipment, 5 level titles; each a version byte
     * and, when it differs from the kept one, the data (int length for step 4, unsigned short for
     * the others), which is loaded and kept in the record store. Each step asks for the next.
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
                RoomScreen.loadMaps(data);
            } else if (step == 3) {
                Gunner.loadImages(data);
            } else {
                GameCanvas.loadData(data, (byte) (step == 2 ? 0 : step == 4 ? 1 : 2));
            }
            GameCanvas.saveRmsByte(versionRecords[step], version);
            GameCanvas.SaveRms(dataRecords[step], data);
        }
        if (next[step] != 0) {
            PacketSender.getInstance().sendByteByteAlt(next[step], kept[next[step]]);
        }
    }

    /**
     * The equipment owned (the answer to 90 [6, 0], laid out as the sister packages read it): a
     * count, per item its id, character, slot, template, name, its stats (a count, then flat value
     * and percent pairs), the days it still lasts (0: run out), rarity, a skipped VIP level, its
     * upgrade level and a lock flag; then the ids of the five parts worn. The equipment screen then
     * opens with them over the main menu, as the menu's "Trang bị" opens it once it exists.
     */
    static void readEquipment(DataInputStream in) throws IOException {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.load();
        Vector items = new Vector();
        byte count = in.readByte();
        for (int i = 0; i < count; i++) {
            ItemData owned = readOwnedItem(in);
            if (owned != null) {
                items.addElement(owned);
            }
        }
        for (int s = 0; s < 5; s++) {
            int worn = in.readInt();
            if (me.equipSet.parts[s] != null) {
                me.equipSet.parts[s].id = worn;
            }
        }
        if (OutfitScreen.instance == null) {
            OutfitScreen.instance = new OutfitScreen();
        }
        OutfitScreen.setAllEquips(items);
        OutfitScreen.instance.onEnter();
        OutfitScreen.instance.onShow(Director.instance);
    }

    /** One item owned, as 101 and 104 give it (see readEquipment). */
    static ItemData readOwnedItem(DataInputStream in) throws IOException {
        int id = in.readInt();
        byte character = in.readByte();
        byte slot = in.readByte();
        ItemData item = HudPanel.createItem(character, slot, in.readShort());
        String name = in.readUTF();
        long[] stats = new long[in.readByte()];
        for (int s = 0; s < stats.length; s++) {
            stats[s] = in.readLong();
        }
        byte expiry = in.readByte();
        byte rarity = in.readByte();
        in.readByte();
        int level = in.readUnsignedByte();
        boolean locked = in.readByte() != 0;
        if (item != null) {
            item.id = id;
            item.slot = slot;
            item.name = name;
            item.setStats(stats);
            item.expiry = expiry;
            item.rarity = rarity;
            item.level = level;
            item.locked = locked;
        }
        return item;
    }

    /**
     * Login accepted: the player's id, money, gold, character and clan, then per character the
     * vip flag and its equipment, the 36 items' count and two prices (the items of the shop and the
     * room's item menu), the prices of characters 4..10
     * and three texts (notice, hotline, site); then the main menu's labels are loaded.
     */
    static void readLogin(DataInputStream in) throws IOException {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.id = (short) in.readInt();
        me.coins = me.money = in.readLong();
        me.gold = in.readLong();
        me.slot = in.readByte();
        in.readShort();
        in.readByte();
        for (int i = 0; i < 10; i++) {
            TerrainMidlet.isVip[i] = in.readBoolean();
            for (int j = 0; j < (TerrainMidlet.isVip[i] ? 10 : 5); j++) {
                (TerrainMidlet.isVip[i] && j < 5 ? me.vipParts : me.parts)[i][j % 5] = in.readShort();
            }
        }
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, in.readInt(), in.readInt(), in.readInt()));
        }
        SpinScreen.setItems(items);
        // characters 0..2 are owned; 3..9: owned flag, price in xu (thousands), price in lượng
        for (int i = 0; i < 10; i++) {
            UpgradeScreen.locked[i] = i < 3 ? 1 : in.readByte();
            UpgradeScreen.upgradeLevels[i] = i < 3 ? 0 : in.readShort() * 1000;
            UpgradeScreen.costs[i] = i < 3 ? 0 : in.readShort();
        }
        Director.eventLabel = in.readUTF();
        in.readUTF();
        in.readUTF();
        Director.loadLabels(0);
    }
}
