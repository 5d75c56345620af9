package game3;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads each message the game server sends (the reader thread hands them on) and passes it to
 * the screens: login, notices, chat, the room list, the room's players and the start of a battle.
 * Command numbers: -17 gift boxes, 2 logged out, 3 login accepted, 4 login refused, 6 room list, 7 a room's boards, 8 room
 * players, 88 room group names, 9 chat,
 * -6 battle map, 92 non-solid map objects, 126 map picture, 10 server message, 20 battle start, 21 tank moved, 22/84 a shot, 24 next turn, 45 alert, 50 match result, 64 character tables, 71 player status, 90 data download,
 * 110 lucky wheel,
 * 74 character bought, -23 missions, 127 captcha, 121 SMS offer, 122 web links (the ranking menu's list) or one link,
 * 11 a player kicked, 25 wind, 86 a notice, 16 a ready flag, -98 the bau cua table, 29 friends, 78 the friends to invite, -14 rankings, 34 achievements, 116 clans, 117 one clan, -12 special items, -3 the item shop or the event shop,
 * 101 the equipment owned, 32/33 a request's result.
 */
final class MessageHandler implements NetworkListener {
    private static MessageHandler instance;

    static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    @Override
    public void onConnect() {
        NetworkConnection.connected = true;
    }

    @Override
    public void onDisconnect() {
        NetworkConnection.connected = false;
        GameCanvas.sendDialog(Strings.connectionLost());
    }

    @Override
    public void onError() {
        onDisconnect();
    }

    @Override
    public void onMessage(StreamBuffer message) {
        try {
            dispatch(message.type, message.getDataInput());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void dispatch(byte command, DataInputStream in) throws IOException {
        ServerListener listener = ServerMessageHandler.getInstance();
        switch (command) {
            case 3: {
                PlayerInfo me = TerrainMidlet.myInfo;
                me.id = in.readInt();
                me.userId = me.id;
                me.playerId = (short) me.id;
                me.money = in.readLong();
                me.luong = in.readLong();
                me.index = in.readByte();
                me.clanId = in.readShort();
                // the rest: a skipped byte, 10 characters (VIP flag, VIP equipment when set,
                // equipment), 36 item stocks with their prices, 7 character prices, 3 texts
                in.readByte();
                for (int c = 0; c < 10; c++) {
                    TerrainMidlet.isVip[c] = in.readBoolean();
                    for (int p = 0; TerrainMidlet.isVip[c] && p < 5; p++) {
                        me.vipEquipIds[c][p] = in.readShort();
                    }
                    for (int p = 0; p < 5; p++) {
                        me.equipIds[c][p] = in.readShort();
                    }
                }
                Vector items = new Vector();
                for (int i = 0; i < 36; i++) {
                    items.addElement(new ItemIcon((byte) i, in.readInt(), in.readInt(), in.readInt()));
                }
                SpinScreen.setReels(items);
                // characters 3..9: owned flag, price in xu (thousands), price in luong
                for (int c = 0; c < 10; c++) {
                    UpgradeScreen.locked[c] = c < 3 ? 1 : in.readByte();
                    UpgradeScreen.upgrades[c] = c < 3 ? 0 : in.readShort() * 1000;
                    UpgradeScreen.levels[c] = c < 3 ? 0 : in.readShort();
                }
                // the stored records (equipment, levels, ...) before the menu builds the sets;
                // the data download starts from the stored versions
                GameCanvas.loadSavedData();
                listener.onLoginSuccess();
                break;
            }
            case 2:
                // logged out (the answer to -4, both soft keys held): back to the login form
                listener.onLoggedOut();
                break;
            case 4:
                listener.onAlert(in.readUTF());
                break;
            case 32:
            case 33:
                // the answer to a choice of the mail list (32) or a join: 0 done, 2 refused, else failed
                listener.onItemResult(in.readByte());
                break;
            case 6: {
                // rooms: id, level (the group), a skipped byte, status
                Vector rooms = new Vector();
                while (in.available() > 0) {
                    MenuItem room = new MenuItem();
                    room.priority = in.readByte();
                    room.group = in.readByte();
                    in.readByte();
                    room.flags = in.readByte();
                    rooms.addElement(room);
                }
                GameCanvas.clean();
                ListMenu.instance.setItems(rooms);
                ListMenu.instance.onShow();
                break;
            }
            case 7: {
                // one room's boards: room id, then number, players, capacity, password, bet,
                // a skipped flag, name, mode
                Vector boards = new Vector();
                byte room = in.readByte();
                while (in.available() > 0) {
                    ActionData board = new ActionData();
                    board.number = in.readByte();
                    board.current = in.readByte();
                    board.capacity = in.readByte();
                    board.marked = in.readBoolean();
                    board.amount = in.readInt();
                    in.readBoolean();
                    board.name = in.readUTF();
                    board.type = in.readByte();
                    boards.addElement(board);
                }
                GameCanvas.clean();
                GameStrings.instance.level = room;
                GameStrings.setItems(boards);
                GameStrings.instance.show();
                break;
            }
            case 8: {
                // the board's owner, its bet, then the seats
                int owner = in.readInt();
                int bet = in.readInt();
                Vector players = new Vector();
                int count = in.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    PlayerInfo player = new PlayerInfo();
                    player.id = in.readInt();
                    player.playerId = (short) player.id;
                    player.name = in.readUTF();
                    player.team = in.readByte();
                    player.level = in.readUnsignedByte();
                    player.ready = in.readBoolean();
                    player.money = in.readLong();
                    if (player.id == TerrainMidlet.myInfo.id) {
                        TerrainMidlet.myInfo.team = player.team;
                    }
                    players.addElement(player);
                }
                // a trailing flag marks a bau cua table
                boolean bauCua = in.available() > 0 && in.readBoolean();
                if (bauCua != PlayerMapScreen.instance instanceof BauCuaTable) {
                    PlayerMapScreen.instance = bauCua ? (GameCanvas.bauCuaScreen = new BauCuaTable()) : new PlayerMapScreen();
                }
                GameCanvas.clean();
                PlayerMapScreen.instance.setPlayers(owner, bet, players);
                if (bauCua) {
                    ((BauCuaTable) PlayerMapScreen.instance).ownerId = owner;
                }
                PlayerMapScreen.instance.onEnter();
                PlayerMapScreen.instance.onShow();
                break;
            }
            case 9:
                listener.onChat(in.readUTF(), in.readInt());
                break;
            case 11:
                // a player left the board by the host's kick: id, the text for them
                listener.onPlayerKicked(in.readInt(), in.readUTF());
                break;
            case 10:
                listener.onMessage(in.readUTF());
                break;
            case 20: {
                // battle start: a skipped byte, the turn's seconds, the money at stake, then per
                // seat x (-1 empty), y and hp
                in.readByte();
                byte seconds = in.readByte();
                long money = in.readShort();
                int count = PlayerMapScreen.mapType == 7 ? in.readByte() : 8;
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
                PlayerSlots.slotTotal = count;
                if (GameState.instance == null) {
                    GameState.instance = new GameState();
                }
                GameCanvas.clean();
                GameState.instance.startGame(seconds, xs, ys, hps, money);
                GameState.instance.onShow();
                break;
            }
            case 25:
                // the wind: x and y
                GameState.setAim(in.readByte(), in.readByte());
                break;
            case 21:
                // a tank moved: index, x, y
                PlayerSlots.moveSlot(in.readByte(), in.readShort(), in.readShort());
                break;
            case 24:
                // the next turn: the tank's index
                ShotController.firing = false;
                PlayerSlots.selectLocal(in.readByte());
                GameCanvas.clean();
                break;
            case 22:
            case 84:
                readShot(in);
                break;
            case 50: {
                // the match is over: winning team (0 draw), a skipped byte, the money won
                byte team = in.readByte();
                in.readByte();
                // the fire press of the last shot is still set: it would leave the result at once
                Screen.resetKeys();
                GameState.instance.startTurn(team, in.readInt());
                break;
            }
            case 45:
                listener.onAlert(in.readUTF());
                break;
            case 92:
                // ids of the map objects that are not solid: count, ids
                ObjectManager.specialIds = new short[in.readShort()];
                for (int i = 0; i < ObjectManager.specialIds.length; i++) {
                    ObjectManager.specialIds[i] = in.readShort();
                }
                break;
            case -6:
                // the battle's map: its level id (a level entry of the data download)
                GameState.clearObjects();
                GameState.level.loadLevel(in.readByte());
                break;
            case 126: {
                // a picture asked for by id: kind (2 a map object), id, length, PNG bytes
                byte kind = in.readByte();
                long id = in.readLong();
                byte[] png = readBytes(in, in.readShort());
                if (kind == 2 && png.length > 0) {
                    GameState.level.onImageLoaded(id, Image.createImage(png, 0, png.length));
                }
                break;
            }
            case 64: {
                // per-character tables: bullet kinds, a skipped level table, costs, prices,
                // a skipped byte, then the map tracks; the character screen is built from them
                Projectile.pixelBuffer = readBytes(in, in.readByte());
                in.skipBytes(in.readByte() * 2);
                UpgradeScreen.costs = readBytes(in, in.readByte());
                UpgradeScreen.prices = readBytes(in, in.readByte());
                in.readByte();
                int maps = in.readByte();
                PlayerMapScreen.trackIds = readBytes(in, maps);
                PlayerMapScreen.trackBytes = readBytes(in, maps);
                UpgradeScreen.instance = new UpgradeScreen();
                break;
            }
            case 75:
                // the room's map (the answer to the map choice's 75): its index; back to the room
                PlayerMapScreen.mapIndex = in.readByte();
                GameCanvas.clean();
                PlayerMapScreen.instance.onShow();
                break;
            case 74:
                // a character was bought
                UpgradeScreen.locked[in.readByte() + UpgradeScreen.selectionLimit] = 1;
                UpgradeScreen.instance.updateButtons();
                GameCanvas.clean();
                break;
            case 71:
                listener.onPlayerUpdate(in.readInt(), in.readByte());
                break;
            case 86: {
                // a notice for the mail list: title, text, kind
                ItemData notice = new ItemData();
                notice.label = in.readUTF();
                notice.hint = in.readUTF();
                notice.count = in.readByte();
                listener.addNotice(notice);
                break;
            }
            case 88: {
                // names of the room groups: name, a skipped text
                ListMenu.labels = new String[in.readByte()];
                for (int i = 0; i < ListMenu.labels.length; i++) {
                    ListMenu.labels[i] = in.readUTF();
                    in.readUTF();
                }
                break;
            }
            case 90: {
                // data download, one step a message (1 map icons, 2 values, 3 players,
                // 4 equipment, 5 level captions): a version, then the data when it is newer
                // than the stored one; each step asks for the next
                byte step = in.readByte();
                byte version = in.readByte();
                String[] records = {"icondata2", "valuesdata2", "playerdata2", "equipdata2", "levelCData2"};
                String[] versions = {"iconversion2", "valuesversion2", "playerVersion2", "equipVersion2",
                        "levelCVersion2"};
                byte[] stored = {GameCanvas.iconVersion, GameCanvas.valuesVersion, GameCanvas.playerVersion,
                        GameCanvas.equipVersion, GameCanvas.levelVersion};
                if (step < 1 || step > 5) {
                    break;
                }
                if (version != stored[step - 1]) {
                    byte[] data = readBytes(in, step == 4 ? in.readInt() : in.readUnsignedShort());
                    if (step == 1) {
                        PlayerMapScreen.loadMapImages(data);
                    } else if (step == 3) {
                        Tank.loadTextures(data);
                    } else {
                        GameCanvas.loadRecord(data, (byte) (step == 2 ? 0 : step == 4 ? 1 : 2));
                    }
                    GameUtils.saveBytes(data, records[step - 1]);
                    GameCanvas.saveByte(versions[step - 1], version);
                }
                byte[] next = {3, 1, 4, 5};
                if (step < 5) {
                    ServerMessages.getInstance().sendDataDownloadStep(next[step - 1], stored[next[step - 1] - 1]);
                }
                break;
            }
            case -17: {
                // gift boxes: -1 opens the grid (seconds, text), 0 one opened box (index, kind,
                // icon id, name), -2 all twelve boxes shown at the end (kind -1: none)
                BoxPickScreen boxes = BoxPickScreen.instance;
                byte step = in.readByte();
                if (step == -1) {
                    byte seconds = in.readByte();
                    BoxPickScreen.labels = TextRenderer.defaultFont.wrap(in.readUTF(), GameCanvas.wdith - 80);
                    BoxPickScreen.timer = new TurnTimer();
                    BoxPickScreen.timer.setStart(seconds);
                    BoxPickScreen.timer.reset();
                    boxes.onEnter();
                    boxes.show();
                } else if (step == 0) {
                    byte index = in.readByte();
                    boxes.slots[index] = readBox(in, in.readByte());
                } else if (step == -2) {
                    for (int i = 0; i < 12; i++) {
                        byte kind = in.readByte();
                        if (kind != -1) {
                            boxes.slots[i] = readBox(in, kind);
                            boxes.slotIds[i] = -1;
                        }
                    }
                    boxes.locked = true;
                    boxes.rebuildButtons();
                }
                break;
            }
            case 101: {
                // the equipment owned (the answer to 90 step 6): count, per item its id, character,
                // slot, template (an entry of the equipment record), name, stats (a count, then
                // flat / percent pairs), days left (0: run out), grade, a skipped VIP level, upgrade
                // level, a skipped lock flag; then the ids of the five parts worn. It opens the
                // equipment screen.
                Vector items = new Vector();
                byte count = in.readByte();
                for (int i = 0; i < count; i++) {
                    int id = in.readInt();
                    byte character = in.readByte();
                    byte slot = in.readByte();
                    Item item = GlassSet.copyGlass(character, slot, in.readShort());
                    item.typeId = id;
                    item.label = in.readUTF();
                    long[] stats = new long[in.readByte()];
                    for (int s = 0; s < stats.length; s++) {
                        stats[s] = in.readLong();
                    }
                    item.setStats(stats);
                    item.expiryDays = in.readByte();
                    item.grade = in.readByte();
                    in.readByte();
                    item.upgrade = in.readUnsignedByte();
                    in.readByte();
                    items.addElement(item);
                }
                PlayerInfo me = TerrainMidlet.myInfo;
                for (int s = 0; s < 5; s++) {
                    int worn = in.readInt();
                    if (me.avatar != null && me.avatar.parts[s] != null) {
                        me.avatar.parts[s].typeId = worn;
                    }
                }
                if (EquipPanel.instance == null) {
                    EquipPanel.instance = new EquipPanel();
                }
                EquipPanel.setAllEquips(items);
                GameCanvas.clean();
                EquipPanel.instance.reloadFromSave();
                EquipPanel.instance.onShow(GameMenuScreen.instance);
                break;
            }
            case 110: {
                // lucky wheel: spins, the sectors (kind, icon, amount), the won sector, then the
                // results of a multi-spin; one spin turns the wheel and holds the reader until
                // the wheel stops
                int spins = in.readInt();
                Vector sectors = readSpinResults(in, in.readByte());
                byte won = in.readByte();
                Vector results = readSpinResults(in, in.readInt());
                if (spins > 1) {
                    SpinWheelScreen.instance.showSpinResult(results, won, spins);
                    break;
                }
                GameCanvas.clean();
                SpinWheelScreen.instance.setSpinResults(sectors, won);
                synchronized (PacketDispatcher.lock) {
                    try {
                        PacketDispatcher.lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
                break;
            }
            case 121: {
                // an SMS offer: whether it may be sent, its text, the number
                boolean offered = in.readBoolean();
                listener.onSmsOffer(in.readUTF(), offered, in.readUTF());
                break;
            }
            case 127:
                // captcha: its picture, or the answer's verdict
                CaptchaManager.handleMessage(in);
                break;
            case -23: {
                // missions: id, level, name, reward, target, progress, done
                Vector missions = new Vector();
                while (in.available() > 0) {
                    MissionItem mission = new MissionItem();
                    mission.typeId = in.readByte();
                    in.readByte();
                    mission.title = in.readUTF();
                    mission.description = in.readUTF();
                    mission.target = in.readInt();
                    mission.progress = in.readInt();
                    mission.done = in.readBoolean();
                    missions.addElement(mission);
                }
                GameCanvas.clean();
                MissionScreen.instance.setItems(missions);
                MissionScreen.instance.onShow();
                break;
            }
            case 122: {
                // web links: 0 a list (id, caption, address) shown as a menu, 2 one address and
                // its text
                byte kind = in.readByte();
                if (kind == 0) {
                    Vector links = new Vector();
                    while (in.available() > 0) {
                        MenuLink link = new MenuLink();
                        link.id = in.readUTF();
                        link.caption = in.readUTF();
                        link.target = in.readUTF();
                        links.addElement(link);
                    }
                    listener.showEntries(links);
                } else if (kind == 2) {
                    String url = in.readUTF();
                    listener.showLink(in.readUTF(), url, (byte) 0);
                }
                break;
            }
            case -98: {
                // the bau cua table, by sub byte: 0 a phase (1 betting, else a seat's turn to move
                // chips), that seat, the round's minutes; 1 a seat's six bets; 4 the three dice;
                // 5 the eight seats' payouts; 6 chips moved (seat, from, to, amount)
                if (!(PlayerMapScreen.instance instanceof BauCuaTable)) {
                    break;
                }
                BauCuaTable table = (BauCuaTable) PlayerMapScreen.instance;
                byte sub = in.readByte();
                if (sub == 0) {
                    byte phase = in.readByte();
                    byte seat = in.readByte();
                    table.setRoundMinutes(in.readInt());
                    table.startRound(phase, seat);
                } else if (sub == 1) {
                    byte seat = in.readByte();
                    table.applyRemoteBets(seat, readBytes(in, 6));
                } else if (sub == 4) {
                    table.startRoll(in.readByte(), in.readByte(), in.readByte());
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
            case 16:
                // a seat's ready flag: player id, ready
                listener.setPlayerReady(in.readInt(), in.readBoolean());
                break;
            case 29:
                // the friends list
                listener.showItemList(readPlayers(in, false));
                break;
            case 78: {
                // the friends to invite (the answer to the room menu's 78 [true, -1], as package
                // game's, game0's and game1's): true, count, per friend name, id, character, money,
                // level, level percent, 5 parts; the list's centre key invites one (78 [false, id])
                if (!in.readBoolean()) {
                    break;
                }
                Vector friends = new Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    PlayerInfo p = new PlayerInfo();
                    p.name = in.readUTF();
                    p.id = in.readInt();
                    p.typeIndex = in.readByte();
                    p.money = in.readLong();
                    p.level = in.readLong();
                    p.levelPercent = in.readByte();
                    for (int i = 0; i < 5; i++) {
                        p.equipIds[p.typeIndex][i] = in.readShort();
                    }
                    p.index = (byte) (friends.size() + 1);
                    friends.addElement(p);
                }
                ServerMessageHandler.showItems(friends);
                break;
            }
            case -14: {
                // -1: the labels of the account modes list (the menu's level 2); another area:
                // one page of that ranking (page, title, players)
                byte area = in.readByte();
                if (area == -1) {
                    GameMenuScreen.menuItems[7] = new String[in.readByte()];
                    for (int i = 0; i < GameMenuScreen.menuItems[7].length; i++) {
                        GameMenuScreen.menuItems[7][i] = in.readUTF();
                    }
                    break;
                }
                byte page = in.readByte();
                String title = in.readUTF();
                listener.showShop((byte) -area, page, readPlayers(in, true), title);
                break;
            }
            case 34: {
                // a player's achievements: id (-1 none), title, money earned, level, level percent,
                // money spent, wins, matches, a skipped rank and clan name; only the own sets the level
                int profileId = in.readInt();
                if (profileId == -1) {
                    GameCanvas.sendDialog(Strings.notFoundText());
                    break;
                }
                if (AchievementScreen.instance == null) {
                    AchievementScreen.instance = new AchievementScreen();
                }
                AchievementScreen stats = AchievementScreen.instance;
                stats.title = in.readUTF();
                stats.coinsEarned = in.readLong();
                stats.expCurrent = in.readLong();
                stats.expPercent = in.readByte();
                stats.coinsSpent = in.readLong();
                stats.winCount = in.readInt();
                stats.totalCount = in.readInt();
                stats.level = (int) stats.expCurrent;
                if (profileId == TerrainMidlet.myInfo.id) {
                    TerrainMidlet.myInfo.level = stats.expCurrent;
                    TerrainMidlet.myInfo.levelProgress = stats.expPercent;
                }
                GameCanvas.clean();
                stats.onEnter(GameCanvas.cScreen); // Đóng goes back to the screen it was asked from
                break;
            }
            case 116: {
                // the clans: the list's kind, then id, name, level, level percent, caption, points
                byte kind = in.readByte();
                Vector clans = new Vector();
                while (in.available() > 0) {
                    LevelItem clan = new LevelItem();
                    clan.id = in.readByte();
                    clan.name = in.readUTF();
                    clan.level = in.readUnsignedByte();
                    clan.levelPercent = in.readUnsignedByte();
                    clan.subtitle = in.readUTF();
                    clan.points = in.readInt();
                    clans.addElement(clan);
                }
                GameCanvas.clean();
                LevelListScreen.current.enter(GameMenuScreen.instance);
                LevelListScreen.current.setItems(kind, clans);
                break;
            }
            case 117: {
                // one clan: id, name, tag, points, members, their limit, the level range, level,
                // level percent, progress, its goal, note, leader id, then its timers (name, seconds)
                LevelItem clan = new LevelItem();
                clan.id = in.readByte();
                clan.name = in.readUTF();
                clan.tag = in.readInt();
                clan.points = in.readInt();
                clan.count = in.readByte();
                clan.maxCount = in.readByte();
                clan.rangeFrom = in.readByte();
                clan.rangeTo = in.readByte();
                clan.level = in.readUnsignedByte();
                clan.levelPercent = in.readUnsignedByte();
                clan.progress = in.readInt();
                clan.progressMax = in.readInt();
                clan.note = in.readUTF();
                clan.typeId = in.readInt();
                clan.timerNames = new String[in.readByte()];
                clan.timerSeconds = new int[clan.timerNames.length];
                for (int i = 0; i < clan.timerNames.length; i++) {
                    clan.timerNames[i] = in.readUTF();
                    clan.timerSeconds[i] = in.readInt();
                }
                GameCanvas.clean();
                LevelListScreen.pending.item = clan;
                LevelListScreen.pending.enter(GameCanvas.cScreen);
                break;
            }
            case -12: {
                // the special items for sale: count, then id, name, price in xu and in luong
                // (-1: not sold for it), level, amount
                Vector levels = new Vector();
                byte count = in.readByte();
                for (int i = 0; i < count; i++) {
                    LevelItem level = new LevelItem();
                    level.id = in.readByte();
                    level.name = in.readUTF();
                    level.price = in.readInt();
                    level.secondPrice = in.readInt();
                    level.level = in.readByte();
                    level.extraValue = in.readByte();
                    levels.addElement(level);
                }
                if (LevelMenuScreen.instance == null) {
                    LevelMenuScreen.instance = new LevelMenuScreen();
                }
                LevelMenuScreen.instance.setLevels(levels);
                LevelMenuScreen.instance.show();
                break;
            }
            case -3: {
                // 3 the event shop: the points, then the items (id, name, text, price in points,
                // days); 4 the points after an exchange; otherwise the item shop: per item id,
                // name, text, price in xu and in luong (-1: not sold for it), usable, a new flag
                byte kind = in.readByte();
                if (ShopScreen.instance == null) {
                    ShopScreen.instance = new ShopScreen();
                }
                if (kind == 3 || kind == 4) {
                    ShopScreen.instance.score = in.readInt();
                }
                if (kind == 4) {
                    break;
                }
                Vector items = new Vector();
                while (in.available() > 0) {
                    Item item = new Item();
                    item.itemId = in.readLong();
                    item.itemName = in.readUTF();
                    item.label = in.readUTF();
                    if (kind == 3) {
                        item.level = in.readByte();
                        item.expiryDays = in.readByte();
                    } else {
                        item.zIndex = in.readInt();
                        item.maxHp = in.readInt();
                        item.active = in.readByte() != 0;
                        in.readByte();
                    }
                    item.stackable = true;
                    items.addElement(item);
                }
                ItemScreen shop = kind == 3 ? ShopScreen.instance : ItemScreen.instance;
                GameCanvas.clean();
                shop.setItems(items);
                shop.onShow(GameMenuScreen.instance);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A shot: mode (0 paths as byte steps after the first point, 1 whole points), shooter,
     * shooter's index, bullet type, start x, y, angle, the extra bytes some types carry, shot
     * count, then each path (point count, points; type 48 adds its hit points), and a super
     * flag with its point. The reader waits until the shot has flown.
     */
    private static void readShot(DataInputStream in) throws IOException {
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
                    // type 49 ends on a whole point and the gust it leaves
                    pathX[i][j] = in.readShort();
                    pathY[i][j] = in.readShort();
                    Projectile.gustX = in.readByte();
                    Projectile.gustY = in.readByte();
                    while (Projectile.gustX != 0 && Math.abs(Projectile.gustX) < 15) {
                        Projectile.gustX += Projectile.gustX;
                        Projectile.gustY += Projectile.gustY;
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
                int hits = in.readByte();
                hitX[i] = new short[hits];
                hitY[i] = new short[hits];
                for (int j = 0; j < hits; j++) {
                    hitX[i][j] = in.readShort();
                    hitY[i][j] = in.readShort();
                }
            }
        }
        byte superType = in.readByte();
        if (superType == 1 || superType == 2) {
            in.readShort();
            in.readShort();
        }
        PlayerSlots.slots[index].shoot(shooter, index, x, y, type, pathX, pathY, shots, bullets, angle, hitX, hitY);
        if (GameCanvas.cScreen == GameState.instance) {
            synchronized (PacketDispatcher.lock) {
                try {
                    PacketDispatcher.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Players of a list: id, name, money (not in a ranking), character, a skipped clan id, online
     * (not in a ranking), level, level percent, a ranking's place, then the five equipment ids and
     * a ranking's caption.
     */
    static Vector readPlayers(DataInputStream in, boolean ranking) throws IOException {
        Vector players = new Vector();
        while (in.available() > 0) {
            PlayerInfo p = new PlayerInfo();
            p.id = in.readInt();
            p.playerId = (short) p.id; // the id a message to the player goes to (5 [id, text])
            p.name = in.readUTF();
            if (!ranking) {
                p.money = in.readLong();
            }
            p.typeIndex = in.readByte();
            in.readShort();
            p.equipped = ranking || in.readByte() != 0;
            p.level = in.readLong();
            p.levelPercent = in.readByte();
            p.index = (byte) (ranking ? in.readUnsignedByte() : players.size() + 1);
            for (int i = 0; i < 5; i++) {
                p.equipIds[p.typeIndex][i] = in.readShort();
            }
            if (ranking) {
                p.subtitle = in.readUTF();
            }
            players.addElement(p);
        }
        return players;
    }

    private static Vector readSpinResults(DataInputStream in, int count) throws IOException {
        Vector results = new Vector();
        for (int i = 0; i < count; i++) {
            SpinResult result = new SpinResult();
            result.type = in.readByte();
            result.iconIndex = in.readByte();
            result.amount = in.readInt();
            result.message = result.amount + (result.type == 1 ? Strings.moneyUnit() : result.type == 2 ? "XP" : "");
            results.addElement(result);
        }
        return results;
    }

    private static AnimatedSprite readBox(DataInputStream in, byte kind) throws IOException {
        AnimatedSprite box = new AnimatedSprite();
        box.state = kind;
        box.lastTime = in.readLong(); // the icon id that paint draws
        box.label = in.readUTF();
        box.active = true;
        box.visible = true;
        return box;
    }

    private static byte[] readBytes(DataInputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        in.readFully(bytes);
        return bytes;
    }
}
