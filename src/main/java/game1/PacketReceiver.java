/*
 * Decodes the packets that the connection layer delivers and applies them to the game's shared
 * static state: the local player's profile, the room, board and battle screens, the shops and the
 * entity manager. onPacket first offers each non-null packet to StatCorrection.recv, which can
 * consume it. Otherwise it switches on packet.type, reads that type's fields from packet.input()
 * in a fixed order, and then either updates screens and static fields directly or forwards the
 * decoded values to the registered GameActionHandler. Connection events are also passed to that
 * handler, so setListener must be called before any callback arrives. Several battle packets block
 * the receiving thread on waitLock until the lock is notified; this class itself notifies it for
 * types 14 and 83.
 */
package game1;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import tuat.StatCorrection;

/**
 * Single receiver that the network code calls for connection events and packets. It holds no
 * per-packet state, so every packet is decoded from its own stream into static fields of other
 * classes.
 */
public final class PacketReceiver implements ConnectionListener {

    /**
     * Target for connection events and for the packets that are handed on rather than applied
     * here. It stays null until setListener runs. A callback before that throws a
     * NullPointerException; inside onPacket that exception is caught and printed, but in run,
     * onConnect and onDisconnect it propagates to the caller.
     */
    private GameActionHandler listener;
    /**
     * Lazily created shared instance, returned by getInstance.
     */
    private static PacketReceiver instance;

    /**
     * Creates the receiver on the first call and hands back that same object on each later call;
     * the null check takes no lock.
     */
    public static PacketReceiver getInstance() {
        if (instance == null) {
            instance = new PacketReceiver();
        }
        return instance;
    }

    /**
     * Runs on whichever thread the connection layer uses to call it, and simply hands control to
     * the listener's onRun.
     */
    @Override
    public final void run() {
        this.listener.onRun();
    }

    /**
     * Connect events carry no data here; they are passed unchanged to the listener.
     */
    @Override
    public final void onConnect() {
        this.listener.onConnected();
    }

    /**
     * Disconnect events go straight to the listener. Nothing in this class resets awaitingReply or
     * wakes a thread blocked on waitLock when the link drops.
     */
    @Override
    public final void onDisconnect() {
        this.listener.onDisconnected();
    }

    /**
     * Replaces the handler used by every later callback. The new handler also receives the
     * onPacket branches that dispatch to the listener, including one already in progress if it has
     * not yet reached its listener call.
     */
    public final void setListener(GameActionHandler listener) {
        this.listener = listener;
    }

    /**
     * Set by the battle-start packet (type 20) after it shows a loading dialog. The next turn
     * packet (type 24) clears it and closes that dialog, so the dialog is closed at most once per
     * battle start.
     */
    public static boolean awaitingReply = false;
    // Đồng bộ
    public static Object waitLock = new Object();
    /** Set while the packet thread waits for a boss animation to end. */
    public static boolean isWaiting;

    /**
     * Each branch must read its fields in exactly the order and widths the sender wrote them. One
     * extra or missing read shifts every later value in that packet, for example a readShort where
     * a readByte belongs swallows the first byte of the next field. Loops that run while
     * available() > 0 depend on this to know where each record ends.
     */
    @Override
    public final void onPacket(final PacketStream packet) {
        // A true result from StatCorrection.recv means the packet has been dealt with there, and
        // the switch below never sees it.
        if (packet != null && StatCorrection.recv(packet.type, packet.input())) {
            return;
        }
        // A null packet is ignored entirely; no callback runs and no state changes.
        if (packet != null) {
            try {
                // Unknown types fall through to default and are dropped without reading their
                // stream.
                switch (packet.type) {
                    // Full account snapshot for the local player. The messenger is reset and the
                    // selection and ready messages are sent before any field is read, so they go
                    // out even if decoding fails partway through.
                    case 3: {
                        ServerMessenger.getInstance().reset();
                        ServerMessenger.getInstance().sendSelection((byte) -1, -1);
                        System.currentTimeMillis();
                        ServerMessenger.getInstance().sendReady();
                        // A new PlayerInfo replaces TerrainMidlet.myInfo at once, before its
                        // fields are filled. Screens that read myInfo in the meantime see an
                        // object whose unread fields still hold their defaults.
                        PlayerInfo player = new PlayerInfo();
                        TerrainMidlet.myInfo = player;
                        player.id = packet.input().readInt();
                        new StringBuffer("[ca] IDDB= ").append(player.id);
                        // The account id doubles as the playerId, so lookups by either field find
                        // the local player.
                        player.playerId = player.id;
                        player.money = packet.input().readLong();
                        player.gold = packet.input().readLong();
                        player.characterIndex = packet.input().readByte();
                        player.clanId = packet.input().readShort();
                        new StringBuffer("[ca] CLAN ID= ").append(player.clanId);
                        // This byte is consumed only to keep the reads aligned; its value is not
                        // stored.
                        packet.input().readByte();
                        // Ten character slots follow, each led by a VIP flag. A VIP slot carries
                        // five VIP equipment shorts and then five normal ones, 21 bytes including
                        // the flag. A non-VIP slot carries only the five normal shorts, 11 bytes.
                        // Reading the wrong count for any slot would misalign all later fields.
                        for (int i = 0; i < 10; i++) {
                            TerrainMidlet.isVip[i] = packet.input().readBoolean();
                            if (TerrainMidlet.isVip[i]) {
                                for (int j = 0; j < 5; j++) {
                                    player.vipEquips[i][j] = packet.input().readShort();
                                }
                                for (int j = 0; j < 5; j++) {
                                    player.equips[i][j] = packet.input().readShort();
                                }
                            } else {
                                for (int j = 0; j < 5; j++) {
                                    player.equips[i][j] = packet.input().readShort();
                                }
                            }
                        }
                        // Exactly 36 bet-item records follow, each three ints, so 432 bytes. The
                        // loop index becomes the item's type byte.
                        Vector items = new Vector<>();
                        for (int i = 0; i < 36; i++) {
                            final int count = packet.input().readInt();
                            final int priceXu = packet.input().readInt();
                            final int priceLuong = packet.input().readInt();
                            new StringBuffer("[ca] numI= ").append(count).append("size= 36 xu= ").append(priceXu)
                                    .append("luong = ").append(priceLuong);
                            // Item type i is tied to its position in the vector, which
                            // BetScreen.getItem(12..15) relies on elsewhere in this class.
                            items.addElement(new UnitType((byte) i, count, priceXu, priceLuong));
                        }
                        BetScreen.setItems(items);
                        // Slots 0 to 2 are filled locally with level 1 and zero bonus and value,
                        // with no bytes read for them. Only slots 3 to 9 come from the packet,
                        // each a byte and two shorts, so 7 × 5 = 35 bytes.
                        for (int i = 0; i < 10; i++) {
                            if (i < 3) {
                                GameState.levels[i] = 1;
                                GameState.bonuses[i] = 0;
                                GameState.values[i] = 0;
                            } else {
                                GameState.levels[i] = packet.input().readByte();
                                // The short is scaled by 1000 when stored; a raw value of 5
                                // becomes 5000.
                                GameState.bonuses[i] = packet.input().readShort() * 1000;
                                GameState.values[i] = packet.input().readShort();
                                new StringBuffer("[ca] LUONG= ").append(GameState.values[i]);
                            }
                        }
                        // Three strings follow in a fixed order: notice, hotline and website,
                        // stored for GameMenu to display.
                        GameMenu.serverNotice = packet.input().readUTF();
                        GameMenu.hotline = packet.input().readUTF();
                        GameMenu.website = packet.input().readUTF();
                        // loadVersions runs before the mode change and any data request, so the
                        // cached version numbers are in GameCanvas before type 90 responses
                        // compare against them.
                        GameCanvas.loadVersions();
                        GameMenu.setMode(0);
                        // Without autoStart the main menu is shown and the branch ends. With
                        // autoStart the menu is skipped and the next data request is sent at once.
                        if (!ServerSelectScreen.autoStart) {
                            GameCanvas.showMainMenu();
                            break;
                        }
                        ServerMessenger.getInstance().requestData((byte) 5, (byte) 0);
                        break;
                    }
                    // Login failure: only a message string follows, which the listener receives.
                    case 4: {
                        this.listener.onLoginFailed(packet.input().readUTF());
                        break;
                    }
                    // Item description packet: price int, name and description strings, passed to
                    // the same listener method as type 123.
                    case 5: {
                        ItemData item = new ItemData();
                        item.price = packet.input().readInt();
                        item.name = packet.input().readUTF();
                        item.description = packet.input().readUTF();
                        this.listener.onListItem(item);
                        break;
                    }
                    // Room list with no count field. Records are read until the stream is empty,
                    // each four bytes; the third byte is discarded.
                    case 6: {
                        Vector rooms = new Vector<>();
                        while (packet.input().available() > 0) {
                            RoomEntry room = new RoomEntry();
                            room.roomId = packet.input().readByte();
                            room.level = packet.input().readByte();
                            packet.input().readByte();
                            room.status = packet.input().readByte();
                            rooms.addElement(room);
                        }
                        // The screen is cleaned before the list is shown. The room screen is
                        // created only if absent, so its state carries over between lists.
                        GameCanvas.clean();
                        if (RoomSelectScreen.instance == null) {
                            RoomSelectScreen.instance = new RoomSelectScreen();
                        }
                        RoomSelectScreen.instance.setRooms(rooms);
                        RoomSelectScreen.instance.show();
                        // Leaving an active battle view for the room list resets GameScreen, but
                        // only if one was ever created.
                        if (GameScreen.instance != null) {
                            GameScreen.reset();
                        }
                        // The server is told the list was loaded only after the screen is showing,
                        // so a failure above means no acknowledgement is sent.
                        ServerMessenger.getInstance().sendRoomsLoaded();
                        break;
                    }
                    case 7: {
                        // While the player is already inside a board room the list is ignored
                        // unread, so a late board list cannot pull the player out of the room.
                        if (GameCanvas.cScreen == BoardRoomScreen.instance) {
                            break;
                        }
                        final Vector boards = new Vector<>();
                        // The room id comes once, before the records. Each board record is three
                        // bytes, a boolean, an int, a skipped boolean, a UTF name and a mode byte,
                        // repeated until the stream is empty.
                        final byte roomId = packet.input().readByte();
                        while (packet.input().available() > 0) {
                            final BoardEntry board = new BoardEntry();
                            board.boardId = packet.input().readByte();
                            board.playerCount = packet.input().readByte();
                            board.maxPlayers = packet.input().readByte();
                            board.hasPassword = packet.input().readBoolean();
                            board.bet = packet.input().readInt();
                            packet.input().readBoolean();
                            board.name = packet.input().readUTF();
                            board.mode = packet.input().readByte();
                            boards.addElement(board);
                        }
                        GameCanvas.clean();
                        if (BoardListScreen.instance == null) {
                            BoardListScreen.instance = new BoardListScreen();
                        }
                        // roomId is assigned before setBoards and show, so the screen knows which
                        // room the boards belong to when it draws them.
                        BoardListScreen.instance.roomId = roomId;
                        BoardListScreen.setBoards(boards);
                        BoardListScreen.instance.show();
                        if (GameScreen.instance != null) {
                            GameScreen.reset();
                        }
                        new StringBuffer("[ca] NhanM_BOARDLIST size: ").append(boards.size());
                        break;
                    }
                    // Refreshes the database keys of the five equipped items. An int is read for
                    // every slot, even an empty one, so the later slots stay aligned.
                    case -7: {
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        for (int i = 0; i < 5; ++i) {
                            int dbKey = packet.input().readInt();
                            Item item = myInfo.equipSet.items[i];
                            if (item != null) {
                                item.dbKey = dbKey;
                            }
                            System.out.println("[ca] dbkey = " + dbKey);
                        }
                        break;
                    }
                    // Level change during a board session: shows a loading dialog and clears
                    // leftover bullets so none from the previous map survive the reload.
                    case -6: {
                        byte level = packet.input().readByte();
                        GameCanvas.showLoading(Strings.loading());
                        MapManager.bullets.removeAllElements();
                        // The battle screen is swapped back to the board room before the map
                        // loads, so the game view is not drawn while its map is being replaced.
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            GameCanvas.cScreen = BoardRoomScreen.instance;
                        }
                        // loadLevel runs on GameScreen.gameMap, so that static map must already
                        // exist; System.gc afterwards lets the old level's data be reclaimed
                        // before play.
                        GameScreen.gameMap.loadLevel(level);
                        System.gc();
                        break;
                    }
                    // Shop list whose layout depends on the first byte: 3 is the event shop with
                    // star costs, 4 is a score update only, and any other value is a normal shop
                    // with coin and gem prices.
                    case -3: {
                        final byte listType = packet.input().readByte();
                        if (listType == 3) {
                            // The event shop is created on demand, then its score is read before
                            // the item records, which run until the stream is empty.
                            if (EventShopScreen.instance == null) {
                                EventShopScreen.instance = new EventShopScreen();
                            }
                            EventShopScreen.instance.score = packet.input().readInt();
                            Vector items = new Vector<>();
                            while (packet.input().available() > 0) {
                                final long itemId = packet.input().readLong();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                int sumStar = packet.input().readInt();
                                final int imageKey = packet.input().readInt();
                                final byte state = packet.input().readByte();
                                final byte newFlag = packet.input().readByte();
                                Item iItem = new Item();
                                iItem.id = itemId;
                                iItem.name = name;
                                iItem.description = description;
                                iItem.starCount = sumStar;
                                iItem.state = state;
                                iItem.available = true;
                                // A positive imageKey marks the item unavailable and keeps only
                                // the key. Otherwise the icon is taken from ImageRegistry, or, if
                                // not cached, requested with icon type 1, whose reply (type 126)
                                // fills it in.
                                if (imageKey > 0) {
                                    iItem.available = false;
                                    iItem.imageKey = imageKey;
                                } else if (!ImageRegistry.contains(itemId)) {
                                    ServerMessenger.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                                } else {
                                    iItem.icon = ImageRegistry.get(itemId);
                                }
                                // The wire flag uses 0 to mean new; any other value leaves isNew
                                // false.
                                if (newFlag == 0) {
                                    iItem.isNew = true;
                                }
                                items.addElement(iItem);
                            }
                            GameCanvas.clean();
                            EventShopScreen.instance.setItems(items);
                            EventShopScreen.instance.open(GameMenu.instance);
                            break;
                        }
                        // Score-only update. It relies on EventShopScreen.instance already
                        // existing, which happens after a type 3 list has been received.
                        if (listType == 4) {
                            EventShopScreen.instance.score = packet.input().readInt();
                            break;
                        }
                        // Normal shop records: id, name, description, coin price, gem price, state
                        // and new flag, until the stream is empty. Uncached icons are requested
                        // with icon type 1, and their replies update ItemListMenu.
                        Vector items = new Vector<>();
                        while (packet.input().available() > 0) {
                            final long itemId = packet.input().readLong();
                            final String name = packet.input().readUTF();
                            final String description = packet.input().readUTF();
                            final int priceXu = packet.input().readInt();
                            final int priceLuong = packet.input().readInt();
                            final byte state = packet.input().readByte();
                            final byte newFlag = packet.input().readByte();
                            Item iItem = new Item();
                            iItem.id = itemId;
                            iItem.name = name;
                            iItem.description = description;
                            iItem.coinPrice = priceXu;
                            iItem.gemPrice = priceLuong;
                            iItem.state = state;
                            iItem.available = true;
                            if (ImageRegistry.contains(itemId)) {
                                iItem.icon = ImageRegistry.get(itemId);
                            } else {
                                ServerMessenger.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                            }
                            if (newFlag == 0) {
                                iItem.isNew = true;
                            }
                            items.addElement(iItem);
                        }
                        GameCanvas.clean();
                        if (ItemListMenu.instance == null) {
                            ItemListMenu.instance = new ItemListMenu();
                        }
                        ItemListMenu.instance.setItems(items);
                        ItemListMenu.instance.open(GameMenu.instance);
                        break;
                    }
                    // VIP change for the currently selected character only. Type 0 just clears the
                    // flag and reads nothing more; any other type reads five VIP equipment shorts.
                    case -2: {
                        final byte vipType = packet.input().readByte();
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        if (vipType == 0) {
                            TerrainMidlet.isVip[myInfo.characterIndex] = false;
                        } else {
                            for (int i = 0; i < 5; ++i) {
                                short equip = packet.input().readShort();
                                myInfo.vipEquips[myInfo.characterIndex][i] = equip;
                            }
                            // updateVipEquip runs after all five shorts are stored and before the
                            // flag is set, so the equipment is in place when the character is
                            // marked VIP.
                            myInfo.updateVipEquip();
                            TerrainMidlet.isVip[myInfo.characterIndex] = true;
                        }
                        // Relies on EquipmentScreen.instance existing; otherwise the
                        // NullPointerException is caught and the VIP state above stays changed.
                        EquipmentScreen.instance.refreshInfo();
                        break;
                    }
                    // Friend request result: an int and an accepted flag, passed to the listener.
                    case 16: {
                        final int value = packet.input().readInt();
                        final boolean accepted = packet.input().readBoolean();
                        this.listener.onAddFriendResult(value, accepted);
                        break;
                    }
                    // Only result 0 carries a message string to show; for other results nothing
                    // more is read.
                    case 17: {
                        if (packet.input().readByte() == 0) {
                            EquipMenu.instance.showMessage(packet.input().readUTF());
                        }
                        break;
                    }
                    // Opens a tutorial. The first string, upper-cased, replaces the label of the
                    // currently selected tab; the title and content go into static Tutorial fields
                    // before start.
                    case -100: {
                        final String fName = packet.input().readUTF();
                        final String title = packet.input().readUTF();
                        final String content = packet.input().readUTF();
                        GameMenu.setMode(1);
                        GameMenu.tabLabels[GameMenu.instance.selectedIndex] = fName.toUpperCase();
                        if (Tutorial.instance == null) {
                            Tutorial.instance = new Tutorial();
                        }
                        Tutorial.title = title;
                        Tutorial.content = content;
                        Tutorial.instance.start();
                        break;
                    }
                    // Bau cua table events, chosen by a subtype byte. Each subtype is handed to
                    // BauCuaHandler only while that table's screen is current; otherwise the rest
                    // of the packet is left unread, which affects nothing else.
                    case -98: {
                        switch (packet.input().readByte()) {
                            case 0:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readTableInfo(packet);
                                }
                                break;
                            case 1:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readBetUpdate(packet);
                                }
                                break;
                            case 2:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readPlayerJoin(packet);
                                }
                                break;
                            case 3:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readPlayerLeave(packet);
                                }
                                break;
                            case 4:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readRoll(packet);
                                }
                                break;
                            case 5:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readResult(packet);
                                }
                                break;
                            case 6:
                                if (GameCanvas.cScreen == BauCuaScreen.instance6) {
                                    BauCuaHandler.readChat(packet);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Player ranking list. Id -1 instead carries the labels for menu row 7: a
                    // count byte and that many strings. With a negative count the array allocation
                    // throws and the packet is dropped.
                    case -14: {
                        byte id = packet.input().readByte();
                        if (id == -1) {
                            byte size = packet.input().readByte();
                            GameMenu.menuLabels[7] = new String[size];
                            for (int i = 0; i < size; i++) {
                                GameMenu.menuLabels[7][i] = packet.input().readUTF();
                            }
                            break;
                        }
                        // For other ids a page byte and a title come first, then player records
                        // until the stream is empty.
                        byte page = packet.input().readByte();
                        String title = packet.input().readUTF();
                        Vector vplayer = new Vector<>();
                        new StringBuffer("[ca] page= ").append(page).append(" s34= ").append(title);
                        while (packet.input().available() > 0) {
                            PlayerInfo player = new PlayerInfo();
                            player.id = packet.input().readInt();
                            player.name = packet.input().readUTF();
                            player.characterIndex = packet.input().readByte();
                            player.clanId = packet.input().readShort();
                            player.level = packet.input().readLong();
                            player.levelPercent = packet.input().readByte();
                            // updateLevelInfo runs straight after level and percent are read,
                            // before the rank byte and equipment are parsed.
                            player.updateLevelInfo();
                            player.rank = packet.input().readUnsignedByte();
                            for (int i = 0; i < 5; i++) {
                                // Equipment goes into the row for this player's own character
                                // index, so that index has to be read first.
                                player.equips[player.characterIndex][i] = packet.input().readShort();
                            }
                            player.description = packet.input().readUTF();
                            new StringBuffer("[ca] aa= ").append(player.description);
                            player.online = true;
                            player.updateEquipment();
                            vplayer.addElement(player);
                        }
                        // The id is negated when passed on, so an id of 2 reaches the listener as
                        // -2.
                        this.listener.onPlayerList((byte) -id, page, vplayer, title);
                        break;
                    }
                    // Level list with an explicit count byte. Each entry is an id byte, a name,
                    // requirement and reward ints, then stars and status bytes.
                    case -12: {
                        if (LevelListScreen.instance == null) {
                            LevelListScreen.instance = new LevelListScreen();
                        }
                        Vector levels = new Vector<>();
                        byte count = packet.input().readByte();
                        for (int i = 0; i < count; i++) {
                            LevelInfo info = new LevelInfo();
                            info.id = packet.input().readByte();
                            info.name = packet.input().readUTF();
                            new StringBuffer("[ca] name= ").append(info.name);
                            info.requirement = packet.input().readInt();
                            info.reward = packet.input().readInt();
                            info.stars = packet.input().readByte();
                            info.status = packet.input().readByte();
                            levels.addElement(info);
                        }
                        LevelListScreen.instance.setLevels(levels);
                        LevelListScreen.instance.show();
                        break;
                    }
                    // Eight item counts for the battle screen, one byte each.
                    case -10: {
                        for (int i = 0; i < 8; ++i) {
                            GameScreen.itemCounts[i] = packet.input().readByte();
                            new StringBuffer("[ca] item num= ").append(GameScreen.itemCounts[i]);
                        }
                        break;
                    }
                    // Full board room state on entering a board: room number, bet, two skipped
                    // bytes, then one record per seat until the stream is empty.
                    case 8: {
                        Vector players = new Vector<>();
                        int roomNumber = packet.input().readInt();
                        int bet = packet.input().readInt();
                        packet.input().readByte();
                        packet.input().readByte();
                        boolean bauCua = false;
                        while (packet.input().available() > 0) {
                            PlayerInfo pp = new PlayerInfo();
                            int playerId = packet.input().readInt();
                            pp.id = playerId;
                            pp.playerId = pp.profileId = playerId;
                            // Seat id -1 marks an empty seat. It carries no further fields and
                            // gets an empty name, so the next int read is the following seat's id.
                            if (playerId == -1) {
                                pp.name = "";
                            } else {
                                pp.clanId = packet.input().readShort();
                                new StringBuffer("[ca] clanID= ").append(pp.clanId);
                                pp.name = packet.input().readUTF();
                                pp.money = packet.input().readLong();
                                new StringBuffer("[ca] IDDB join = ").append(pp.id).append(" name join= ").append(pp.name);
                                pp.level = packet.input().readLong();
                                pp.updateLevelInfo();
                                pp.characterIndex = packet.input().readByte();
                                for (int i = 0; i < 5; ++i) {
                                    pp.equips[pp.characterIndex][i] = packet.input().readShort();
                                    new StringBuffer("[ca] equip= ").append(pp.equips[pp.characterIndex][i]);
                                    pp.updateEquipment();
                                }
                                pp.online = packet.input().readBoolean();
                                // The bau cua flag is overwritten by each occupied seat, so the
                                // value from the last occupied seat decides the screen type; with
                                // no occupied seats it stays false.
                                bauCua = packet.input().readBoolean();
                            }
                            players.addElement(pp);
                            new StringBuffer("[ca] PLAYER SIZE===========").append(players.size());
                        }
                        GameCanvas.clean();
                        GameScreen.offlineMode = false;
                        // Item slot choices from the previous board room are kept so they survive
                        // the screen being recreated below.
                        int[] neo = null;
                        if (BoardRoomScreen.instance != null) {
                            neo = BoardRoomScreen.instance.itemSlots;
                        }
                        // A bau cua room is registered in three static fields at once so the
                        // handlers that check BauCuaScreen.instance6 see the same object that is
                        // shown. prepare runs after setup so the players are already set.
                        if (bauCua) {
                            BauCuaScreen screen = new BauCuaScreen();
                            BoardRoomScreen.instance = screen;
                            BauCuaScreen.instance6 = screen;
                            GameCanvas.bauCuaScreen = screen;
                            BoardRoomScreen.instance.setup(roomNumber, bet, players);
                            BauCuaScreen.instance6.prepare();
                        } else {
                            BoardRoomScreen screen = new BoardRoomScreen();
                            BoardRoomScreen.instance = screen;
                            screen.setup(roomNumber, bet, players);
                        }
                        // The old slot array is copied into the new screen for the new array's
                        // length, so the old array must be at least that long or arraycopy throws
                        // and show and start are skipped.
                        if (neo != null) {
                            int[] slots = BoardRoomScreen.instance.itemSlots;
                            System.arraycopy(neo, 0, slots, 0, slots.length);
                        }
                        // show comes before start, so the screen is current when its start logic
                        // runs.
                        BoardRoomScreen.instance.show();
                        BoardRoomScreen.instance.start();
                        break;
                    }
                    // Lobby chat: sender id first, then the text, passed on to the listener in
                    // reversed order.
                    case 9: {
                        final int senderId = packet.input().readInt();
                        final String text = packet.input().readUTF();
                        this.listener.onChat(text, senderId);
                        break;
                    }
                    case 10: {
                        this.listener.onServerMessage(packet.input().readUTF());
                        break;
                    }
                    // Board chat: a short is skipped before the sender id and the text.
                    case 11: {
                        packet.input().readShort();
                        final int senderId = packet.input().readInt();
                        final String text = packet.input().readUTF();
                        this.listener.onBoardChat(senderId, text);
                        break;
                    }
                    // A player joins a given seat. The new player is marked offline, added to the
                    // current board room, and their clan icon is requested afterwards.
                    case 12: {
                        final PlayerInfo pPlayer = new PlayerInfo();
                        byte slot = packet.input().readByte();
                        pPlayer.id = packet.input().readInt();
                        pPlayer.clanId = packet.input().readShort();
                        pPlayer.name = packet.input().readUTF();
                        pPlayer.level = packet.input().readLong();
                        pPlayer.updateLevelInfo();
                        pPlayer.characterIndex = packet.input().readByte();
                        for (int i = 0; i < 5; ++i) {
                            pPlayer.equips[pPlayer.characterIndex][i] = packet.input().readShort();
                            // updateEquipment runs after each of the five shorts, so the last call
                            // sees all five set.
                            pPlayer.updateEquipment();
                            new StringBuffer("[ca] ID EQUIP= ").append(pPlayer.equips[pPlayer.characterIndex][i]);
                        }
                        pPlayer.online = false;
                        BoardRoomScreen.instance.addPlayer(slot, pPlayer);
                        new StringBuffer("[ca] ").append(pPlayer.name).append(" vừa vào bàn.");
                        ServerMessenger.getInstance().requestClanIcon(pPlayer.clanId);
                        new StringBuffer("[ca] << joinBoard ID ").append(pPlayer.id);
                        break;
                    }
                    // A player leaves: their id, then the seat index of the new owner. The room
                    // list is updated first, and the battle view only while the game screen is
                    // current.
                    case 14: {
                        final int nLeave = packet.input().readInt();
                        final int nIndex = packet.input().readInt();
                        new StringBuffer("[ca] ID leave").append(nLeave).append(" bop: ").append(nIndex);
                        BoardRoomScreen.instance.removePlayer(nLeave);
                        BoardRoomScreen.instance.setOwner(nIndex);
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            for (int i = 0; i < EntityManager.players.length; ++i) {
                                Player p = EntityManager.players[i];
                                // In battles with map type other than 7 the leaver's sprite is set
                                // to state 5 and kept in the array. In type 7 the array entry is
                                // cleared instead.
                                if (p != null && nLeave == p.userId) {
                                    if (BoardRoomScreen.mapType != 7) {
                                        EntityManager.players[i].state = 5;
                                        break;
                                    }
                                    EntityManager.players[i] = null;
                                    break;
                                }
                            }
                        }
                        // Outside map type 7 the turn is handed back to the local player's index
                        // after someone leaves, but only if the input handler exists.
                        if (BoardRoomScreen.mapType != 7) {
                            if (GameScreen.inputHandler != null) {
                                GameScreen.inputHandler.setTurn(EntityManager.localIndex);
                            }
                        }
                        // notifyAll wakes every thread waiting on waitLock, so an animation wait
                        // left pending by the departed player does not hold things up.
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.notifyAll();
                        }
                        break;
                    }
                    // Friend list with records until the stream is empty. The online flag is a
                    // byte where any non-zero value means online.
                    case 29: {
                        Vector friends = new Vector<>();
                        while (packet.input().available() > 0) {
                            PlayerInfo pm = new PlayerInfo();
                            pm.id = packet.input().readInt();
                            pm.name = packet.input().readUTF();
                            new StringBuffer("[ca] name= ").append(pm.name);
                            pm.money = packet.input().readLong();
                            pm.characterIndex = packet.input().readByte();
                            pm.clanId = packet.input().readShort();
                            pm.online = packet.input().readByte() != 0;
                            pm.level = packet.input().readLong();
                            pm.levelPercent = packet.input().readByte();
                            pm.updateLevelInfo();
                            // The local equips copy mirrors the values stored into the player's
                            // own character row and is used only for that row.
                            final short[] equips = new short[5];
                            for (int i = 0; i < 5; ++i) {
                                short equip = packet.input().readShort();
                                equips[i] = equip;
                                pm.equips[pm.characterIndex][i] = equip;
                                new StringBuffer("[ca] id EQuip ").append(i).append("= ").append(equips[i]);
                                pm.updateEquipment();
                            }
                            friends.addElement(pm);
                        }
                        this.listener.onFriendList(friends);
                        break;
                    }
                    // Compact list of ids and names only, passed to the listener.
                    case 36: {
                        Vector players = new Vector<>();
                        while (packet.input().available() > 0) {
                            PlayerInfo pm = new PlayerInfo();
                            pm.id = packet.input().readInt();
                            pm.name = packet.input().readUTF();
                            players.addElement(pm);
                        }
                        this.listener.onIdList(players);
                        break;
                    }
                    // Battle end: the winning team byte, a skipped byte and a money bonus int. The
                    // game screen shows the result before the board room ends the game and moves
                    // to phase 5.
                    case 50: {
                        final byte team = packet.input().readByte();
                        packet.input().readByte();
                        final int moneyBonus = packet.input().readInt();
                        GameScreen.instance.showWinner(team, moneyBonus);
                        BoardRoomScreen.instance.endGame();
                        BoardRoomScreen.instance.phase = 5;
                        new StringBuffer("[ca] [ca] << team Win ").append(team).append(" moneyBonus ").append(moneyBonus);
                        break;
                    }
                    // HP update for one index. Outside map type 7 the index addresses
                    // EntityManager.players; in type 7 it is looked up with getBoss. A missing
                    // entry is ignored.
                    case 51: {
                        final byte index = packet.input().readByte();
                        final long hp = packet.input().readLong();
                        final byte persent = packet.input().readByte();
                        if (BoardRoomScreen.mapType != 7) {
                            Player whoHP = EntityManager.players[index];
                            if (whoHP != null) {
                                whoHP.updateHp(hp, persent);
                                new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                        .append(hp).append(" pixel= ").append(persent);
                            }
                        } else if (EntityManager.getBoss(index) != null) {
                            EntityManager.getBoss(index).updateHp(hp, persent);
                            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                    .append(hp).append(" pixel= ").append(persent);
                        }
                        break;
                    }
                    // Money bonus. Only when the recipient is the local player is the total in
                    // myInfo replaced with the sent total. The floating bonus shows only on the
                    // battle screen.
                    case 52: {
                        final int whoBonus = packet.input().readInt();
                        new StringBuffer("[ca] ").append(whoBonus).append(" whoBonus");
                        final int money = packet.input().readInt();
                        final long playerMoney = packet.input().readLong();
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        // Comparing with myInfo.id needs the type 3 snapshot to have set myInfo,
                        // or this line throws.
                        if (whoBonus == myInfo.id) {
                            myInfo.money = playerMoney;
                        }
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            GameScreen.instance.showBonus(money, whoBonus);
                        }
                        new StringBuffer("[ca] << BonusMoney ID ").append(whoBonus).append(" Money ").append(money);
                        break;
                    }
                    case 53: {
                        // Java evaluates arguments left to right, so the byte index is read before
                        // the two shorts as the wire order needs.
                        EntityManager.spawnAt(packet.input().readByte(), packet.input().readShort(),
                                packet.input().readShort());
                        break;
                    }
                    // One byte of countdown value for the battle screen.
                    case 59: {
                        GameScreen.showCountdown(packet.input().readByte());
                        break;
                    }
                    // Yes/no prompt: the shown text first, then two strings that go into the
                    // SmsAction run if the player agrees.
                    case 63: {
                        final String xsst = packet.input().readUTF();
                        final String strData = packet.input().readUTF();
                        final String str = packet.input().readUTF();
                        GameCanvas.sendYesNo(xsst, new SmsAction(strData, str));
                        new StringBuffer("[ca] text: ").append(xsst).append("    data: ").append(strData)
                                .append("    to: ").append(str);
                        break;
                    }
                    // Game configuration. Four arrays each led by a signed count byte, then the
                    // maximum player count, the map layout and ids sharing one count, and the turn
                    // time. A count above 127 reads as negative and the array allocation throws,
                    // dropping the packet.
                    case 64: {
                        final byte bulletTypeCount = packet.input().readByte();
                        final byte[] bulletTypes = new byte[bulletTypeCount];
                        for (int i = 0; i < bulletTypeCount; ++i) {
                            bulletTypes[i] = packet.input().readByte();
                        }
                        final byte angleLimitCount = packet.input().readByte();
                        final short[] angleLimits = new short[angleLimitCount];
                        for (int i = 0; i < angleLimitCount; ++i) {
                            angleLimits[i] = packet.input().readShort();
                        }
                        final byte n67 = packet.input().readByte();
                        final byte[] array3 = new byte[n67];
                        for (int i = 0; i < n67; ++i) {
                            array3[i] = packet.input().readByte();
                        }
                        final byte n68 = packet.input().readByte();
                        final byte[] array4 = new byte[n68];
                        for (int i = 0; i < n68; ++i) {
                            array4[i] = packet.input().readByte();
                        }
                        EntityManager.maxPlayers = packet.input().readByte();
                        final byte mapCount = packet.input().readByte();
                        BoardRoomScreen.mapLayout = new byte[mapCount];
                        for (int i = 0; i < mapCount; ++i) {
                            BoardRoomScreen.mapLayout[i] = packet.input().readByte();
                        }
                        BoardRoomScreen.mapIds = new byte[mapCount];
                        for (int i = 0; i < mapCount; ++i) {
                            BoardRoomScreen.mapIds[i] = packet.input().readByte();
                        }
                        EntityManager.turnTime = packet.input().readByte();
                        // The decoded arrays are installed only after every field has been read,
                        // so a failure partway leaves the old configuration in place.
                        TrajectoryData.bulletTypes = Bullet.menuLabels = bulletTypes;
                        Player.angleLimits = angleLimits;
                        GameState.stepsA = array3;
                        GameState.stepsB = array4;
                        // GameState and RoomSelectScreen are recreated so they are built with the
                        // new arrays and player limits.
                        GameState.instance = new GameState();
                        RoomSelectScreen.instance = new RoomSelectScreen();
                        break;
                    }
                    // Character change. Only when the change belongs to the local player is the
                    // selected character updated and the state screen reopened on its parent;
                    // refresh runs in either case.
                    case 69: {
                        final int playerId = packet.input().readInt();
                        final byte character = packet.input().readByte();
                        GameCanvas.clean();
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        if (playerId == myInfo.id) {
                            myInfo.characterIndex = character;
                            GameState state = GameState.instance;
                            state.open(state.parentScreen);
                        }
                        GameState.instance.refresh();
                        System.out.println("[ca] << change player " + character);
                        break;
                    }
                    case 71: {
                        // Arguments are read left to right, so the int comes before the byte.
                        this.listener.onPlayerStatus(packet.input().readInt(), packet.input().readByte());
                        break;
                    }
                    // Reward summary: a count byte, then pairs of type byte and amount int,
                    // followed by two longs read in argument order.
                    case 72: {
                        final byte count = packet.input().readByte();
                        final byte[] types = new byte[count];
                        final int[] amounts = new int[count];
                        for (int i = 0; i < count; i++) {
                            types[i] = packet.input().readByte();
                            amounts[i] = packet.input().readInt();
                        }
                        BetScreen.showRewards(count, types, amounts, packet.input().readLong(), packet.input().readLong());
                        break;
                    }
                    // Unlocks one level slot. The raw byte b is shifted by GameState.offset, so it
                    // sets levels[b + offset] to 1 before the buttons are refreshed.
                    case 74: {
                        GameState.levels[packet.input().readByte() + GameState.offset] = 1;
                        GameState.instance.updateButtons();
                        GameCanvas.clean();
                        break;
                    }
                    // Ends the current game and goes back to the board room. The byte is stored as
                    // the current map index, and for any value except 27 and 100 that level is
                    // reloaded after clearing bullets.
                    case 75: {
                        final byte reason = packet.input().readByte();
                        GameCanvas.cScreen = BoardRoomScreen.instance;
                        BoardRoomScreen.instance.endGame();
                        BoardRoomScreen.currentMapIndex = reason;
                        if (reason != 27 && reason != 100) {
                            GameCanvas.showLoading(Strings.loading());
                            MapManager.bullets.removeAllElements();
                            GameScreen.gameMap.loadLevel(reason);
                        }
                        if (GameScreen.nextAction != "") {
                            ServerMessenger.getInstance().requestRoom((byte) -3);
                        }
                        break;
                    }
                    // Board join confirmed: room id, board id, name and map type. mapType is
                    // stored before joinBoard so the battle branches that test it see the new
                    // value.
                    case 76: {
                        BoardRoomScreen.roomId = packet.input().readByte();
                        final byte boardId = packet.input().readByte();
                        final String boardName = packet.input().readUTF();
                        BoardRoomScreen.mapType = packet.input().readByte();
                        new StringBuffer("[ca] roomId=").append(BoardRoomScreen.roomId).append(" boardID= ").append(boardId)
                                .append(" boardName= ").append(boardName).append(" type=").append(BoardRoomScreen.mapType);
                        BoardListScreen.joinBoard(boardId, boardName);
                        break;
                    }
                    // A true flag brings a list of friends to invite, with an explicit count.
                    // False brings an invitation: text, room, board and password, shown as a
                    // confirmation whose accept action joins that board.
                    case 78: {
                        if (packet.input().readBoolean()) {
                            final byte count = packet.input().readByte();
                            Vector friends = new Vector<>();
                            for (int i = 0; i < count; i++) {
                                PlayerInfo friend = new PlayerInfo();
                                friend.name = packet.input().readUTF();
                                friend.id = packet.input().readInt();
                                friend.characterIndex = packet.input().readByte();
                                friend.money = packet.input().readLong();
                                friend.level = packet.input().readLong();
                                // Level percent here is an unsigned byte, so values above 127 keep
                                // their positive meaning.
                                friend.levelPercent = packet.input().readUnsignedByte();
                                for (int j = 0; j < 5; j++) {
                                    friend.equips[friend.characterIndex][j] = packet.input().readShort();
                                }
                                friend.updateLevelInfo();
                                friend.updateEquipment();
                                friend.online = true;
                                friends.addElement(friend);
                            }
                            GameCanvas.clean();
                            ServerMessageHandler.showFriendList(friends);
                            break;
                        }
                        final String text = packet.input().readUTF();
                        final byte roomId = packet.input().readByte();
                        final byte boardId = packet.input().readByte();
                        final String password = packet.input().readUTF();
                        GameCanvas.showConfirm(text, new InviteAction(roomId, boardId, password), new CloseAction());
                        break;
                    }
                    case 80: {
                        GameScreen.showEmote(packet.input().readByte());
                        break;
                    }
                    // Back to the main menu: the game screen is reset and one thread waiting on
                    // waitLock is woken, unlike the notifyAll used in type 14.
                    case 83: {
                        GameMenu.instance.show();
                        GameScreen.reset();
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.notify();
                        }
                        break;
                    }
                    // Shot data, shared by types 22 and 84. The fixed header is followed by fields
                    // that appear only for certain bullet types, and they must be read in the same
                    // order as below.
                    case 22:
                    case 84: {
                        final byte shootMode = packet.input().readByte();
                        final byte shooter = packet.input().readByte();
                        final byte shooterIndex = packet.input().readByte();
                        final byte bulletType = packet.input().readByte();
                        final short startX = packet.input().readShort();
                        final short startY = packet.input().readShort();
                        final short arg = packet.input().readShort();
                        new StringBuffer("[ca] X: ").append(startX).append(" Y: ").append(startY).append(" ARG:")
                                .append(arg);
                        byte extra = 0;
                        // Bullet types 17 and 19 carry one extra byte, which is handed to shoot.
                        if (bulletType == 17 || bulletType == 19) {
                            extra = packet.input().readByte();
                        }
                        // Types 14 and 40 carry an angle byte plus one more byte that is skipped;
                        // types 44, 45 and 47 carry only the angle.
                        if (bulletType == 14 || bulletType == 40) {
                            BulletController.angle = packet.input().readByte();
                            packet.input().readByte();
                            new StringBuffer("[ca] ANGLE1= ").append(BulletController.angle);
                        }
                        if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                            BulletController.angle = packet.input().readByte();
                            new StringBuffer("[ca] ANGLE2= ").append(BulletController.angle);
                        }
                        final byte force = packet.input().readByte();
                        final byte pathCount = packet.input().readByte();
                        // The path count is stored on BulletController before the paths are
                        // parsed. Each path gets its own point arrays; hitX and hitY stay null per
                        // path unless the bullet type is 48.
                        BulletController.pathCount = pathCount;
                        short[][] pathX = new short[pathCount][];
                        short[][] pathY = new short[pathCount][];
                        short[][] hitX = new short[pathCount][];
                        short[][] hitY = new short[pathCount][];
                        for (int i = 0; i < pathCount; i++) {
                            // Each path starts with a signed short point count; a negative count
                            // throws while the arrays are allocated.
                            final short pointCount = packet.input().readShort();
                            short[] deltaX = new short[pointCount];
                            short[] deltaY = new short[pointCount];
                            short[] pointX = new short[pointCount];
                            short[] pointY = new short[pointCount];
                            if (shootMode == 0) {
                                // points after the first one arrive as byte offsets from the previous point
                                for (int j = 0; j < pointCount; j++) {
                                    // The first point is absolute. With shootMode 0, later points
                                    // are byte deltas added to the previous point: a first point
                                    // (100, 200) followed by deltas (3, -2) gives (103, 198).
                                    if (j == 0) {
                                        deltaX[j] = packet.input().readShort();
                                        deltaY[j] = packet.input().readShort();
                                        pointX[j] = deltaX[j];
                                        pointY[j] = deltaY[j];
                                    } else if (j == pointCount - 1 && bulletType == 49) {
                                        pointX[j] = packet.input().readShort();
                                        pointY[j] = packet.input().readShort();
                                        TrajectoryData.addX = packet.input().readByte();
                                        TrajectoryData.addY = packet.input().readByte();
                                        new StringBuffer("MGT addX: ").append(TrajectoryData.addX).append(" addY: ")
                                                .append(TrajectoryData.addY);
                                        // A zero addX is left as is, since doubling zero would
                                        // never reach 15 and the loop would not end.
                                        if (TrajectoryData.addX != 0) {
                                            // Doubles both steps together until addX has magnitude
                                            // at least 15, so the direction is kept. For example
                                            // addX 4 and addY -1 become 8 and -2, then 16 and -4.
                                            while (Math.abs(TrajectoryData.addX) < 15) {
                                                TrajectoryData.addX = TrajectoryData.addX + TrajectoryData.addX;
                                                TrajectoryData.addY = TrajectoryData.addY + TrajectoryData.addY;
                                            }
                                        }
                                        new StringBuffer("MGT addX2: ").append(TrajectoryData.addX).append(" addY2: ")
                                                .append(TrajectoryData.addY);
                                        // This break leaves only the point loop; since it is the
                                        // last point, no points are skipped.
                                        break;
                                    } else {
                                        deltaX[j] = (short) packet.input().readByte();
                                        deltaY[j] = (short) packet.input().readByte();
                                        pointX[j] = (short) (pointX[j - 1] + deltaX[j]);
                                        pointY[j] = (short) (pointY[j - 1] + deltaY[j]);
                                    }
                                    if (bulletType == 17) {
                                        new StringBuffer("[ca] xPaint= ").append(pointX[j]).append("yPaint= ")
                                                .append(pointY[j]);
                                    }
                                }
                            }
                            // Mode 1 sends every point as absolute shorts. With any mode other
                            // than 0 or 1, nothing is read for the points and they stay at 0.
                            if (shootMode == 1) {
                                for (int j = 0; j < pointCount; j++) {
                                    pointX[j] = packet.input().readShort();
                                    pointY[j] = packet.input().readShort();
                                }
                            }
                            pathX[i] = pointX;
                            pathY[i] = pointY;
                            // Type 48 adds a signed count of hit points per path, each two shorts,
                            // after that path's points.
                            if (bulletType == 48) {
                                final byte hitCount = packet.input().readByte();
                                short[] hitsX = new short[hitCount];
                                short[] hitsY = new short[hitCount];
                                for (int j = 0; j < hitCount; j++) {
                                    hitsX[j] = packet.input().readShort();
                                    hitsY[j] = packet.input().readShort();
                                    new StringBuffer("[ca] xHit= ").append(hitsX[j]).append(" yHit=").append(hitsY[j]);
                                }
                                hitX[i] = hitsX;
                                hitY[i] = hitsY;
                            }
                        }
                        short superX = -1;
                        short superY = -1;
                        // A super-shot marker follows all paths. Only values 1 and 2 add a
                        // position; otherwise superX and superY stay -1.
                        final byte superType = packet.input().readByte();
                        if (superType == 1 || superType == 2) {
                            superX = packet.input().readShort();
                            superY = packet.input().readShort();
                            new StringBuffer("[ca] xsuper= ").append(superX).append(" ysuper= ").append(superY);
                        }
                        // The shooter index selects the Player that runs the shot, so that slot
                        // must be filled or this line throws.
                        EntityManager.players[shooterIndex].shoot(shooter, shooterIndex, startX, startY, bulletType,
                                pathX, pathY, force, extra, arg, hitX, hitY, superX, superY);
                        // Outside the game screen the shot is started but the thread carries on.
                        // In battle it blocks until waitLock is notified, so the next packet is
                        // not handled before the shot's animation.
                        if (GameCanvas.cScreen != GameScreen.instance) {
                            break;
                        }
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Notice with title, content and a type byte, passed to the listener.
                    case 86: {
                        final String title = packet.input().readUTF();
                        final String content = packet.input().readUTF();
                        final byte type = packet.input().readByte();
                        this.listener.onNotice(title, content, type);
                        break;
                    }
                    // Renames the local player.
                    case 87: {
                        final String name = packet.input().readUTF();
                        TerrainMidlet.myInfo.name = name;
                        break;
                    }
                    // Room names: a count byte, then two strings per room, of which only the first
                    // is kept.
                    case 88: {
                        final byte count = packet.input().readByte();
                        RoomSelectScreen.names = new String[count];
                        for (int i = 0; i < count; i++) {
                            final String name = packet.input().readUTF();
                            packet.input().readUTF();
                            RoomSelectScreen.names[i] = name;
                        }
                        break;
                    }
                    // Boss spawn. Each boss is added to the board room's spare list and its
                    // position collected; all positions go to the world in one call once the loop
                    // ends.
                    case 89: {
                        final byte count = packet.input().readByte();
                        byte characterType = -1;
                        final short[] bossX = new short[count];
                        final short[] bossY = new short[count];
                        for (int i = 0; i < count; ++i) {
                            final PlayerInfo boss = new PlayerInfo();
                            boss.id = packet.input().readInt();
                            boss.name = packet.input().readUTF();
                            boss.health = packet.input().readLong();
                            characterType = packet.input().readByte();
                            boss.characterIndex = characterType;
                            boss.isBoss = true;
                            bossX[i] = packet.input().readShort();
                            bossY[i] = packet.input().readShort();
                            new StringBuffer("[ca] send Boss index= ").append(boss.index).append(" nvUser: ")
                                    .append(boss.characterIndex);
                            BoardRoomScreen.instance.spareList.addElement(boss);
                        }
                        GameScreen.world.addBosses(bossX, bossY);
                        // Only the character type read for the last boss decides whether to wait.
                        // With a count of 0 it stays -1 and there is no wait; only 23 or 24 block
                        // on waitLock.
                        if (characterType != 23 && characterType != 24) {
                            break;
                        }
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Each step compares the server's version byte with the cached one and reads
                    // the payload only when they differ, so the server must send the payload in
                    // exactly that case. Each step then sets the progress window and requests the
                    // next step, so steps chain 2, 1, 3, 4, 5.
                    case 90: {
                        // resource download steps: 1 icons, 2 values, 3 players, 4 equipment, 5 levels
                        final byte step = packet.input().readByte();
                        if (step == 1) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.iconVersion) {
                                // Payload length is an unsigned short here, so at most 65535
                                // bytes. The data is parsed first and then the version and bytes
                                // are saved, so a parse failure leaves the old cache in place.
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().read(byteSheet, 0, lengTh);
                                BoardRoomScreen.loadIcons(byteSheet);
                                GameCanvas.saveVersion("iconversion2", version);
                                GameCanvas.SaveRms("icondata2", byteSheet);
                            }
                            // Progress moves to the 45–60 band. Next comes the player data
                            // request, which sends the cached player version.
                            ServerSelectScreen.loadPercent = 45;
                            ServerSelectScreen.loadPercentLimit = 60;
                            ServerMessenger.getInstance().requestData((byte) 3, GameCanvas.playerVersion);
                        } else if (step == 2) {
                            // The values step raises the loading flag. If the version matches, the
                            // plain loading text is shown and the flag cleared; if not, the new
                            // data is parsed and stored under its record.
                            ServerSelectScreen.loading = true;
                            final byte version = packet.input().readByte();
                            if (version != GameCanvas.valuesVersion) {
                                GameCanvas.showLoading(Strings.updatingData());
                                int lenRms = packet.input().readUnsignedShort();
                                byte[] arrByte = new byte[lenRms];
                                packet.input().read(arrByte, 0, lenRms);
                                GameCanvas.loadData(arrByte, (byte) 0);
                                GameCanvas.SaveRms("valuesdata2", arrByte);
                                GameCanvas.saveVersion("valuesversion2", version);
                            } else {
                                GameCanvas.showLoading(Strings.loading());
                                ServerSelectScreen.loading = false;
                            }
                            // Values are the first step in the chain; it requests step 1 with
                            // version 0 rather than the cached icon version.
                            ServerSelectScreen.loadPercent = 15;
                            ServerSelectScreen.loadPercentLimit = 30;
                            ServerMessenger.getInstance().requestData((byte) 1, (byte) 0);
                        } else if (step == 3) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.playerVersion) {
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().read(byteSheet, 0, lengTh);
                                Player.loadPlayerData(byteSheet);
                                GameCanvas.saveVersion("playerVersion2", version);
                                GameCanvas.SaveRms("playerdata2", byteSheet);
                            }
                            // After player data, progress moves to 60–75 and equipment is
                            // requested with the cached equipment version.
                            ServerSelectScreen.loadPercent = 60;
                            ServerSelectScreen.loadPercentLimit = 75;
                            ServerMessenger.getInstance().requestData((byte) 4, GameCanvas.equipVersion);
                        } else if (step == 4) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.equipVersion) {
                                // Equipment length is a full int, checked against the bytes left
                                // in the stream before allocating. A negative or too large value
                                // throws and stops the chain at this step.
                                int lengTh = packet.input().readInt();
                                if (lengTh < 0 || lengTh > packet.input().available()) {
                                    throw new IOException("Invalid data length: " + lengTh);
                                }
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().read(byteSheet, 0, lengTh);
                                GameCanvas.loadData(byteSheet, (byte) 1);
                                GameCanvas.saveVersion("equipVersion2", version);
                                GameCanvas.SaveRms("equipdata2", byteSheet);
                            }
                            // Progress 75–90, then the level data request carrying the cached
                            // level version.
                            ServerSelectScreen.loadPercent = 75;
                            ServerSelectScreen.loadPercentLimit = 90;
                            ServerMessenger.getInstance().requestData((byte) 5, GameCanvas.levelVersion);
                        } else if (step == 5) {
                            byte version = packet.input().readByte();
                            // New level data invalidates the stored big images: all are requested
                            // again, and their replies (type 120) end loading, so this branch
                            // stops here.
                            if (version != GameCanvas.levelVersion) {
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().read(byteSheet, 0, lengTh);
                                GameCanvas.loadData(byteSheet, (byte) 2);
                                GameCanvas.saveVersion("levelCVersion2", version);
                                GameCanvas.SaveRms("levelCData2", byteSheet);
                                for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                                    ServerMessenger.getInstance().requestBigImage((byte) i);
                                }
                                break;
                            }
                            // With current level data, each big image is loaded from storage in
                            // turn. If any record is missing or empty, every image is requested
                            // again and the method returns without finishing.
                            for (int idx = 0; idx < GameCanvas.bigImageCount; idx++) {
                                byte[] byteSheet = GameCanvas.loadRms("bigImage" + idx);
                                if (byteSheet == null || byteSheet.length == 0) {
                                    for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                                        ServerMessenger.getInstance().requestBigImage((byte) i);
                                    }
                                    return;
                                }
                                ItemGroup.frontImages[idx] = Image.createImage(byteSheet, 0, byteSheet.length);
                            }
                            // Finishing means requesting step 6, cleaning the screen and telling
                            // the listener that resources are loaded, the same sequence type 120
                            // uses.
                            ServerMessenger.getInstance().requestData((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.listener.onResourcesLoaded();
                        }
                        break;
                    }
                    // A signed short count, then that many shorts, replacing
                    // MapManager.shortTable.
                    case 92: {
                        final short getLen = packet.input().readShort();
                        MapManager.shortTable = new short[getLen];
                        for (int i = 0; i < getLen; ++i) {
                            MapManager.shortTable[i] = packet.input().readShort();
                        }
                        break;
                    }
                    // Moves one entity to a new position and gives it the turn. In battle the
                    // thread then waits on waitLock until the move finishes.
                    case 93: {
                        final byte index = packet.input().readByte();
                        final short x = packet.input().readShort();
                        final short y = packet.input().readShort();
                        new StringBuffer("[ca] FLY  x= ").append(x).append(" y= ").append(y);
                        EntityManager.fly(index, x, y);
                        GameScreen.inputHandler.setTurn(index);
                        if (GameCanvas.cScreen != GameScreen.instance) {
                            break;
                        }
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Sends the current board room's item slots back; nothing is read.
                    case 94: {
                        ServerMessenger.getInstance().sendItems(BoardRoomScreen.instance.itemSlots);
                        break;
                    }
                    // Applies an effect to one player and, in battle, waits on waitLock for it to
                    // play out.
                    case 95: {
                        final byte index = packet.input().readByte();
                        final byte effect = packet.input().readByte();
                        EntityManager.players[index].applyEffect(effect);
                        if (GameCanvas.cScreen != GameScreen.instance) {
                            break;
                        }
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Marks the target as targeted and marked and puts the attacker in animation
                    // state 3, then waits in battle like the other animation packets.
                    case 96: {
                        final byte attacker = packet.input().readByte();
                        final byte target = packet.input().readByte();
                        Player targetPlayer = EntityManager.players[target];
                        targetPlayer.targeted = true;
                        targetPlayer.marked = true;
                        EntityManager.players[attacker].animState = 3;
                        if (GameCanvas.cScreen != GameScreen.instance) {
                            break;
                        }
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Experience update. The gained amount is shown over the local sprite only on
                    // the battle screen. Update type 0 adds a level percent byte; type 1 adds
                    // level, percent and points; other types read neither.
                    case 97: {
                        final int gainedExp = packet.input().readInt();
                        TerrainMidlet.myInfo.exp = packet.input().readInt();
                        TerrainMidlet.myInfo.expRequired = packet.input().readInt();
                        final byte updateType = packet.input().readByte();
                        // With type 0 the percent byte comes before the screen check, and no
                        // further fields follow.
                        if (updateType == 0) {
                            TerrainMidlet.myInfo.levelPercent = packet.input().readByte();
                            new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
                        }
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            byte me = GameScreen.playerIndex;
                            if (EntityManager.players[me] != null) {
                                EntityManager.players[me].showExp(gainedExp);
                            }
                        }
                        if (updateType != 1) {
                            break;
                        }
                        final long currLevel = packet.input().readLong();
                        final byte percent = packet.input().readByte();
                        final long currPoint = packet.input().readLong();
                        TerrainMidlet.myInfo.points = currPoint;
                        new StringBuffer("[ca] currLevel= ").append(currLevel).append(" currPoint= ").append(currPoint);
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        myInfo.level = currLevel;
                        myInfo.levelPercent = percent;
                        new StringBuffer("[ca] percen 1 = ").append(TerrainMidlet.myInfo.levelPercent);
                        break;
                    }
                    // Full level and stats refresh for the local player. updateStats runs after
                    // every field is stored, so derived values use the new abilities and honor.
                    case 99: {
                        TerrainMidlet.myInfo.level = packet.input().readLong();
                        TerrainMidlet.myInfo.levelPercent = packet.input().readByte();
                        TerrainMidlet.myInfo.updateLevelInfo();
                        new StringBuffer("[ca] level=").append(TerrainMidlet.myInfo.level);
                        TerrainMidlet.myInfo.points = packet.input().readLong();
                        for (int i = 0; i < 5; i++) {
                            TerrainMidlet.myInfo.abilities[i] = packet.input().readLong();
                            new StringBuffer("[ca] my ability= ").append(TerrainMidlet.myInfo.abilities[i]);
                        }
                        TerrainMidlet.myInfo.exp = packet.input().readInt();
                        TerrainMidlet.myInfo.expRequired = packet.input().readInt();
                        TerrainMidlet.myInfo.honor = packet.input().readInt();
                        TerrainMidlet.myInfo.updateStats();
                        // Only when a level-up was pending is the level-up screen opened; the flag
                        // is cleared first so a repeat packet does not open it again.
                        if (!GameMenu.pendingLevelUp) {
                            break;
                        }
                        GameMenu.pendingLevelUp = false;
                        GameCanvas.clean();
                        if (LevelUpScreen.instance == null) {
                            LevelUpScreen.instance = new LevelUpScreen();
                        }
                        LevelUpScreen.instance.open(GameMenu.instance);
                        break;
                    }
                    case 100: {
                        final byte index = packet.input().readByte();
                        EntityManager.players[index].die();
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // Inventory list. EquipMenu is replaced by a new instance before parsing, so
                    // anything held by the old menu is dropped. Each record is parsed in full
                    // before createItem is called, so skipping an unknown item with continue keeps
                    // the stream aligned.
                    case 101: {
                        EquipMenu.instance = new EquipMenu();
                        Vector items = new Vector<>();
                        PlayerInfo me = TerrainMidlet.myInfo;
                        final byte count = packet.input().readByte();
                        for (int n = 0; n < count; n++) {
                            int idItem = packet.input().readInt();
                            byte groupId = packet.input().readByte();
                            byte itemId = packet.input().readByte();
                            short templateId = packet.input().readShort();
                            String name = packet.input().readUTF();
                            byte abilityCount = packet.input().readByte();
                            long[] abilities = new long[abilityCount];
                            for (int i = 0; i < abilityCount; i++) {
                                abilities[i] = packet.input().readLong();
                            }
                            byte state = packet.input().readByte();
                            byte rarity = packet.input().readByte();
                            byte vipLevel = packet.input().readByte();
                            int plusLevel = packet.input().readUnsignedByte();
                            byte lockType = packet.input().readByte();
                            new StringBuffer("[ca] vip I= ").append(vipLevel).append(" level= ").append(plusLevel);
                            // Entries that createItem cannot build are left out of the list, even
                            // though their bytes were read.
                            Item nItem = ItemGroup.createItem(groupId, itemId, templateId);
                            if (nItem == null) {
                                continue;
                            }
                            nItem.plusLevel = plusLevel;
                            Item sI = new Item();
                            nItem.state = state;
                            nItem.name = name;
                            sI.id = nItem.id;
                            sI.lockType = lockType;
                            sI.slot = nItem.slot;
                            sI.category = nItem.category;
                            sI.subCategory = nItem.subCategory;
                            sI.iconId = nItem.iconId;
                            sI.sellPrice = nItem.sellPrice;
                            sI.requiredLevel = nItem.requiredLevel;
                            sI.expireTime = nItem.expireTime;
                            sI.imageKey = nItem.imageKey;
                            sI.slot = nItem.slot;
                            sI.groupId = groupId;
                            sI.state = state;
                            // A non-zero plus level is appended to the name: a base name "Sword"
                            // with plus level 3 shows as "Sword 3".
                            sI.name = nItem.name + (nItem.plusLevel == 0 ? "" : " " + nItem.plusLevel);
                            sI.dbKey = idItem;
                            sI.itemLevel = nItem.itemLevel;
                            new StringBuffer("[ca] tam level= ").append(sI.itemLevel);
                            sI.grade = rarity;
                            sI.vipLevel = vipLevel;
                            // updateEquipment runs once per listed item; setAbilities runs after
                            // updateStats.
                            me.updateEquipment();
                            sI.updateStats();
                            sI.setAbilities(abilities);
                            items.addElement(sI);
                        }
                        // Five database keys for the equipped slots follow the item list. Empty
                        // slots still consume their int but do not update equippedItemIds.
                        for (int i = 0; i < 5; i++) {
                            int dbKey = packet.input().readInt();
                            Item equipped = me.equipSet.items[i];
                            if (equipped != null) {
                                equipped.dbKey = dbKey;
                                me.equippedItemIds[i] = dbKey;
                            }
                        }
                        if (EquipmentScreen.instance == null) {
                            EquipmentScreen.instance = new EquipmentScreen();
                        }
                        EquipmentScreen.setItems(items);
                        break;
                    }
                    // Shop result. 0 means a purchase and 1 a sale, each returning to the main
                    // menu. 2 carries the equipment table for all ten characters, five shorts
                    // each.
                    case 102: {
                        final byte resultType = packet.input().readByte();
                        if (resultType == 0) {
                            GameCanvas.clean();
                            EquipmentScreen.instance.onBuySuccess();
                            GameMenu.instance.show();
                        }
                        if (resultType == 1) {
                            EquipmentScreen.instance.onSellSuccess();
                            GameMenu.instance.show();
                            GameCanvas.clean();
                        }
                        if (resultType == 2) {
                            PlayerInfo myInfo = TerrainMidlet.myInfo;
                            for (int i = 0; i < 10; i++) {
                                for (int j = 0; j < 5; j++) {
                                    myInfo.equips[i][j] = packet.input().readShort();
                                    if (i == 0) {
                                        new StringBuffer("[ca] my equip= ").append(myInfo.equips[i][j]);
                                    }
                                }
                            }
                            // The reloaded equipment screen opens only when EquipMenu is not the
                            // current screen.
                            if (GameCanvas.cScreen != EquipMenu.instance) {
                                EquipmentScreen.instance.reloadEquips();
                                EquipmentScreen.instance.open(GameMenu.instance);
                            }
                        }
                        break;
                    }
                    // Item pick list with a short count. Entries that ItemGroup.getItem cannot
                    // find are dropped, but listIndex keeps the wire position, so indexes can have
                    // gaps.
                    case 103: {
                        Vector items = new Vector<>();
                        short lengthUp = packet.input().readShort();
                        for (int i = 0; i < lengthUp; i++) {
                            byte groupID = packet.input().readByte();
                            byte itemId = packet.input().readByte();
                            short longIdAPK = packet.input().readShort();
                            String utf = packet.input().readUTF();
                            int priceXu = packet.input().readInt();
                            int priceLuong = packet.input().readInt();
                            byte state = packet.input().readByte();
                            byte itemLevel = packet.input().readByte();
                            Item iItem = ItemGroup.getItem(groupID, itemId, longIdAPK);
                            if (iItem != null) {
                                iItem.name = utf;
                                iItem.state = state;
                                iItem.priceXu = priceXu;
                                iItem.priceLuong = priceLuong;
                                iItem.itemLevel = itemLevel;
                                iItem.groupId = groupID;
                                iItem.selected = false;
                                iItem.listIndex = i;
                                items.addElement(iItem);
                            }
                        }
                        if (ItemPickScreen.instance == null) {
                            ItemPickScreen.instance = new ItemPickScreen();
                        }
                        ItemPickScreen.instance.setItems(items);
                        GameMenu.instance.refresh();
                        GameCanvas.clean();
                        break;
                    }
                    // Single item update. Type 0 builds a new inventory entry from a template;
                    // type 1 carries skill text; type 2 replaces the equipment table.
                    case 104: {
                        final byte updateType = packet.input().readByte();
                        if (updateType == 0) {
                            int idItem = packet.input().readInt();
                            byte groupId = packet.input().readByte();
                            byte itemId = packet.input().readByte();
                            short templateId = packet.input().readShort();
                            String use = packet.input().readUTF();
                            byte abilityCount = packet.input().readByte();
                            long[] abilities = new long[abilityCount];
                            for (int i = 0; i < abilityCount; ++i) {
                                abilities[i] = packet.input().readLong();
                                new StringBuffer("[ca] ability = ").append(abilities[i]);
                            }
                            byte state = packet.input().readByte();
                            byte vipLevel = packet.input().readByte();
                            int plusLevel = packet.input().readUnsignedByte();
                            byte lockType = packet.input().readByte();
                            // The template from getItem gets the new abilities; it must exist or
                            // the branch throws after reading all its fields.
                            Item nItem = ItemGroup.getItem(groupId, itemId, templateId);
                            nItem.setAbilities(abilities);
                            Item sI = new Item();
                            PlayerInfo me = TerrainMidlet.myInfo;
                            sI.id = nItem.id;
                            sI.lockType = lockType;
                            sI.slot = nItem.slot;
                            sI.imageKey = nItem.imageKey;
                            sI.groupId = nItem.groupId;
                            sI.category = nItem.category;
                            sI.subCategory = nItem.subCategory;
                            sI.iconId = nItem.iconId;
                            sI.sellPrice = nItem.sellPrice;
                            sI.requiredLevel = nItem.requiredLevel;
                            sI.expireTime = nItem.expireTime;
                            sI.state = state;
                            sI.name = use + (plusLevel == 0 ? "" : " " + plusLevel);
                            sI.dbKey = idItem;
                            sI.itemLevel = nItem.itemLevel;
                            sI.vipLevel = vipLevel;
                            // New entries from this packet get grade 3 and copy all five stats,
                            // bonuses and limits from the template.
                            sI.grade = 3;
                            for (int i = 0; i < 5; i++) {
                                sI.stats[i] = nItem.stats[i];
                                sI.statBonuses[i] = nItem.statBonuses[i];
                                sI.statLimits[i] = nItem.statLimits[i];
                            }
                            // If the slot this item fits already holds an item with the same
                            // template id, that equipped item gets the new database key.
                            Item equipNew = me.equipSet.items[sI.slot];
                            if (equipNew != null && equipNew.id == sI.id) {
                                equipNew.dbKey = idItem;
                            }
                            EquipmentScreen.instance.addItem(sI);
                        }
                        if (updateType == 1) {
                            String skillData = packet.input().readUTF();
                            EquipMenu.instance.showSkillInfo(skillData);
                        }
                        if (updateType == 2) {
                            PlayerInfo me = TerrainMidlet.myInfo;
                            for (int i = 0; i < 10; i++) {
                                for (int j = 0; j < 5; j++) {
                                    me.equips[i][j] = packet.input().readShort();
                                }
                            }
                        }
                        break;
                    }
                    // Money then gold, both longs, replacing the local totals.
                    case 105: {
                        TerrainMidlet.myInfo.money = packet.input().readLong();
                        TerrainMidlet.myInfo.gold = packet.input().readLong();
                        break;
                    }
                    // The first byte read is passed as the second argument, so the wire order is
                    // the reverse of the call's parameter order.
                    case 106: {
                        final byte byte18 = packet.input().readByte();
                        GameScreen.changeTeam(packet.input().readByte(), byte18);
                        break;
                    }
                    // Same reversed order as type 106: the first byte becomes setItemEffect's
                    // second argument.
                    case 107: {
                        final byte byte19 = packet.input().readByte();
                        GameScreen.setItemEffect(packet.input().readByte(), byte19);
                        break;
                    }
                    case 108: {
                        GameScreen.removeEffect(packet.input().readByte());
                        break;
                    }
                    // Walker add (action 0, with int coordinates) or remove (action 1); the walker
                    // id comes before either.
                    case 109: {
                        final byte action = packet.input().readByte();
                        final byte walkerId = packet.input().readByte();
                        if (action == 0) {
                            int x = packet.input().readInt();
                            int y = packet.input().readInt();
                            GameScreen.addWalker(new Walker(walkerId, x, y));
                        }
                        if (action == 1) {
                            GameScreen.removeWalker(walkerId);
                        }
                        break;
                    }
                    // Lucky wheel result. Both lists are always read, the single-spin list and the
                    // multi-spin list, even though only one is used.
                    case 110: {
                        final int spins = packet.input().readInt();
                        final byte nReward1 = packet.input().readByte();
                        Vector results = new Vector<>();
                        for (int i = 0; i < nReward1; ++i) {
                            byte reward1 = packet.input().readByte();
                            byte qty1 = packet.input().readByte();
                            int amount = packet.input().readInt();
                            results.addElement(new RewardDescription(reward1, qty1, amount));
                        }
                        final byte selected = packet.input().readByte();
                        final int nReward2 = packet.input().readInt();
                        Vector multiResults = new Vector<>();
                        for (int i = 0; i < nReward2; ++i) {
                            byte reward2 = packet.input().readByte();
                            byte qty2 = packet.input().readByte();
                            int amount = packet.input().readInt();
                            multiResults.addElement(new RewardDescription(reward2, qty2, amount));
                        }
                        // More than one spin shows the batch result and returns at once. A single
                        // spin plays the wheel and blocks on waitLock until the animation
                        // notifies.
                        if (spins > 1) {
                            WheelScreen.instance.showMultiSpin(multiResults, selected, spins);
                            break;
                        }
                        GameCanvas.clean();
                        WheelScreen.instance.showSpin(results, selected);
                        synchronized (PacketReceiver.waitLock) {
                            PacketReceiver.waitLock.wait();
                        }
                        break;
                    }
                    // New counts for the bet items at positions 12 to 15, four ints in that order.
                    case 112: {
                        BetScreen.getItem(12).count = packet.input().readInt();
                        BetScreen.getItem(13).count = packet.input().readInt();
                        BetScreen.getItem(14).count = packet.input().readInt();
                        BetScreen.getItem(15).count = packet.input().readInt();
                        break;
                    }
                    // Sets the anger value of one player by index.
                    case 113: {
                        final byte whoAngry = packet.input().readByte();
                        final byte angry = packet.input().readByte();
                        new StringBuffer("[ca] index= ").append(whoAngry).append(" angry= ").append(angry);
                        EntityManager.players[whoAngry].setAngry(angry);
                        break;
                    }
                    // Clan icon image. It is decoded before caching, so bad image bytes throw and
                    // nothing is cached. It is added to the cache only if that id is not already
                    // there, while setEpisodeImage always receives it.
                    case 115: {
                        short iconId = packet.input().readShort();
                        short lengByte = packet.input().readShort();
                        byte[] byteSheet = new byte[lengByte];
                        packet.input().read(byteSheet, 0, lengByte);
                        Image map = Image.createImage(byteSheet, 0, lengByte);
                        Episode episode = new Episode();
                        episode.id = iconId;
                        episode.image = map;
                        if (!GameCanvas.iconCache.contains(iconId)) {
                            GameCanvas.iconCache.add(episode);
                        }
                        ServerMessageHandler.setEpisodeImage(iconId, map);
                        break;
                    }
                    // Episode list with a kind byte and records until the stream is empty. Level
                    // base and bonus are read unsigned and cast back to byte. The list screen
                    // opens on the current screen before its items are set.
                    case 116: {
                        GameCanvas.clean();
                        final byte kind = packet.input().readByte();
                        final Vector episodes = new Vector<>();
                        while (packet.input().available() > 0) {
                            Episode episode = new Episode();
                            episode.id = packet.input().readShort();
                            episode.name = packet.input().readUTF();
                            episode.levelBase = (byte) packet.input().readUnsignedByte();
                            episode.levelBonus = (byte) packet.input().readUnsignedByte();
                            episode.detail = packet.input().readUTF();
                            episode.count = packet.input().readInt();
                            episode.gold = packet.input().readInt();
                            episode.cup = packet.input().readInt();
                            new StringBuffer("[ca] money2= ").append(episode.gold).append(" cup= ").append(episode.cup);
                            episode.status = packet.input().readByte();
                            episode.mode = packet.input().readByte();
                            episode.reward = packet.input().readUTF();
                            episodes.addElement(episode);
                        }
                        LevelScreen.current.open(GameCanvas.cScreen);
                        LevelScreen.current.setItems(kind, episodes);
                        break;
                    }
                    // Single episode detail, shown on LevelScreen.last. Its reward names and
                    // unlock delays come in pairs after a count byte.
                    case 117: {
                        GameCanvas.clean();
                        Episode episode = new Episode();
                        episode.id = packet.input().readShort();
                        episode.name = packet.input().readUTF();
                        episode.levelBase = (byte) packet.input().readUnsignedByte();
                        episode.levelBonus = (byte) packet.input().readUnsignedByte();
                        episode.altName = packet.input().readUTF();
                        episode.count = packet.input().readInt();
                        episode.done = packet.input().readInt();
                        episode.total = packet.input().readInt();
                        episode.min = packet.input().readInt();
                        episode.max = packet.input().readInt();
                        episode.current = packet.input().readByte();
                        episode.goal = packet.input().readByte();
                        episode.bonus = packet.input().readUTF();
                        episode.story = packet.input().readUTF();
                        final byte rewardCount = packet.input().readByte();
                        episode.itemNames = new String[rewardCount];
                        episode.unlockDelays = new int[rewardCount];
                        for (int i = 0; i < rewardCount; i++) {
                            episode.itemNames[i] = packet.input().readUTF();
                            episode.unlockDelays[i] = packet.input().readInt();
                        }
                        LevelScreen detail = LevelScreen.last;
                        detail.episode = episode;
                        detail.open(GameCanvas.cScreen);
                        break;
                    }
                    // Players in a room, after the room byte and a skipped string. Money here is
                    // an int rather than the long used in other lists, so reading it as long would
                    // misalign each record.
                    case 118: {
                        byte room = packet.input().readByte();
                        Vector players = new Vector<>();
                        packet.input().readUTF();
                        while (packet.input().available() > 0) {
                            PlayerInfo pm = new PlayerInfo();
                            pm.id = packet.input().readInt();
                            pm.name = packet.input().readUTF();
                            new StringBuffer("[ca] name= ").append(pm.name);
                            pm.money = packet.input().readInt();
                            pm.characterIndex = packet.input().readByte();
                            pm.online = packet.input().readByte() != 0;
                            pm.level = packet.input().readLong();
                            pm.levelPercent = packet.input().readByte();
                            pm.rank = packet.input().readUnsignedByte();
                            pm.honor = packet.input().readInt();
                            pm.updateLevelInfo();
                            final short[] equips = new short[5];
                            for (int i = 0; i < 5; ++i) {
                                short equip = packet.input().readShort();
                                equips[i] = equip;
                                pm.equips[pm.characterIndex][i] = equip;
                                pm.updateEquipment();
                            }
                            pm.title = packet.input().readUTF();
                            pm.motto = packet.input().readUTF();
                            players.addElement(pm);
                        }
                        this.listener.onRoomPlayers(room, players);
                        break;
                    }
                    // Floating gain text over a battle sprite. A byte is skipped, then the player
                    // index and the kind: 0 money, 1 item, 2 gear, 3 experience, 4 free text.
                    case 119: {
                        packet.input().readByte();
                        byte whoRec = packet.input().readByte();
                        final byte caseTalk = packet.input().readByte();
                        // The name is looked up before the kind is handled, so the index must
                        // refer to an existing player even for kind 4, which does not use it.
                        final String playerName = EntityManager.players[whoRec].name;
                        if (caseTalk == 0) {
                            // Money is an unsigned short, shown as name, plus sign and amount with
                            // the money unit appended.
                            int money = packet.input().readUnsignedShort();
                            final String text = playerName + ": +" + money + Strings.moneyUnit();
                            Vector widgets = GameScreen.instance.widgets;
                            widgets.addElement(new FloatingText(text, null));
                        }
                        if (caseTalk == 1) {
                            final byte itemType = packet.input().readByte();
                            final byte quantity = packet.input().readByte();
                            final String text = playerName + " : +" + quantity + "x " + UnitType.typeNames[itemType];
                            Vector widgets = GameScreen.instance.widgets;
                            widgets.addElement(new FloatingText(text, null));
                        }
                        // Gear arguments are read left to right as group byte, item byte and
                        // template short; the gain string comes after them.
                        if (caseTalk == 2) {
                            Item dataAddFormat = ItemGroup.getItem(packet.input().readByte(),
                                    packet.input().readByte(), packet.input().readShort());
                            final String text = playerName + " : +" + packet.input().readUTF();
                            GameScreen.instance.widgets.addElement(new FloatingText(text, dataAddFormat));
                        }
                        if (caseTalk == 3) {
                            final byte addExp = packet.input().readByte();
                            final String text = playerName + " : +" + addExp + "xp";
                            Vector widgets = GameScreen.instance.widgets;
                            widgets.addElement(new FloatingText(text, null));
                        }
                        if (caseTalk == 4) {
                            final String gained = packet.input().readUTF();
                            Vector widgets = GameScreen.instance.widgets;
                            final String text = "+ " + gained;
                            widgets.addElement(new FloatingText(text, null));
                        }
                        break;
                    }
                    // One big image. The length is checked against the remaining bytes, then the
                    // data is stored before it is decoded into frontImages.
                    case 120: {
                        byte idImg = packet.input().readByte();
                        int lengTh = packet.input().readInt();
                        if (lengTh < 0 || lengTh > packet.input().available()) {
                            throw new IOException("Invalid data length: " + lengTh);
                        }
                        byte[] byteSheet2 = new byte[lengTh];
                        packet.input().read(byteSheet2, 0, lengTh);
                        GameCanvas.SaveRms("bigImage" + idImg, byteSheet2);
                        ItemGroup.frontImages[idImg] = Image.createImage(byteSheet2, 0, lengTh);
                        new StringBuffer("[ca] idIMg= ").append(idImg).append(" nBig= ").append(GameCanvas.bigImageCount);
                        // Progress limit is the image id plus 90, so id 4 gives 94.
                        ServerSelectScreen.loadPercentLimit = idImg + 90;
                        // Only the image with id 9 ends loading and tells the listener that
                        // resources are ready.
                        if (idImg == 9) {
                            ServerSelectScreen.loading = false;
                            ServerMessenger.getInstance().requestData((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.listener.onResourcesLoaded();
                        }
                        break;
                    }
                    // SMS info: a flag and two strings, passed to the listener with the fee first
                    // and the flag second.
                    case 121: {
                        boolean c20 = packet.input().readBoolean();
                        String cfee = packet.input().readUTF();
                        String cdata = packet.input().readUTF();
                        new StringBuffer("[ca] conten= ").append(cfee).append(" sms= ").append(cdata);
                        this.listener.onSmsInfo(cfee, c20, cdata);
                        break;
                    }
                    // Sub-type 0 is a list of links until the stream is empty; 2 is a single
                    // address and message to open. Other values read nothing more.
                    case 122: {
                        final Vector items = new Vector<>();
                        byte b = packet.input().readByte();
                        if (b == 0) {
                            while (packet.input().available() > 0) {
                                final WebLink link = new WebLink();
                                link.id = packet.input().readUTF();
                                link.content = packet.input().readUTF();
                                link.url = packet.input().readUTF();
                                items.addElement(link);
                                new StringBuffer("[ca] id= ").append(link.id).append(" content=").append(link.content)
                                        .append(" url: ").append(link.url);
                            }
                            this.listener.onWebLinks(items);
                        }
                        if (b == 2) {
                            final String addr = packet.input().readUTF();
                            final String msg = packet.input().readUTF();
                            this.listener.onOpenLink(addr, msg);
                        }
                        break;
                    }
                    // Title item: the name gets the localized title suffix and goes through the
                    // same onListItem as type 5, without a price.
                    case 123: {
                        ItemData item = new ItemData();
                        item.name = packet.input().readUTF() + " " + Strings.titleSuffix();
                        item.description = packet.input().readUTF();
                        this.listener.onListItem(item);
                        break;
                    }
                    // The attacker faces the target's x position and, in battle, the thread waits
                    // for the turn animation.
                    case 124: {
                        byte whoRec = packet.input().readByte();
                        byte whoTar = packet.input().readByte();
                        EntityManager.players[whoRec].setTarget(whoTar);
                        Player pWhoAtk = EntityManager.players[whoRec];
                        pWhoAtk.faceTowards(EntityManager.players[whoTar].x, pWhoAtk.x);
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (PacketReceiver.waitLock) {
                                PacketReceiver.waitLock.wait();
                            }
                        }
                        break;
                    }
                    // Event items are added only for find type 0, with a count byte. Each uses its
                    // id as imageKey and asks for an uncached icon with type 0, which updates the
                    // equipment screen.
                    case 125: {
                        byte typeFind = packet.input().readByte();
                        if (typeFind == 0) {
                            byte m = packet.input().readByte();
                            for (int i = 0; i < m; i++) {
                                final long longIDApk = packet.input().readLong();
                                final int counts = packet.input().readInt();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                new StringBuffer("[ca] id= ").append(longIDApk).append("numb= ").append(counts)
                                        .append("nName= ").append(name).append(" mDetail= ").append(description);
                                Item evenItem = new Item();
                                evenItem.id = longIDApk;
                                evenItem.name = name;
                                evenItem.description = description;
                                evenItem.available = true;
                                evenItem.imageKey = longIDApk;
                                evenItem.count = counts;
                                // A freshly built Item has no icon, so the registry lookup or
                                // request always runs here.
                                if (evenItem.icon == null) {
                                    if (ImageRegistry.contains(longIDApk)) {
                                        evenItem.icon = ImageRegistry.get(longIDApk);
                                    } else {
                                        ServerMessenger.getInstance().requestIcon((byte) 0, longIDApk, (byte) -1);
                                    }
                                }
                                EquipmentScreen.addEventItem(evenItem);
                            }
                        }
                        break;
                    }
                    // Icon reply. A non-positive length skips decoding and ends the branch before
                    // any trailing byte is read. The type byte decides which screen receives the
                    // image; types 3 and 4 carry one more byte after the image data.
                    case 126: {
                        byte iconType = packet.input().readByte();
                        long iconId = packet.input().readLong();
                        short length = packet.input().readShort();
                        new StringBuffer("[ca] Get material Icon ").append(iconId).append(" lent= ").append(length);
                        if (length <= 0) {
                            break;
                        }
                        byte[] data = new byte[length];
                        packet.input().read(data, 0, length);
                        Image byteSheet = Image.createImage(data, 0, length);
                        // Types 0 and 1 also cache the image in ImageRegistry, so later lists find
                        // it without asking again.
                        if (iconType == 0) {
                            ImageRegistry.add(new ItemIcon(iconId, byteSheet));
                            EquipmentScreen.instance.setIcon(iconId, byteSheet);
                        }
                        if (iconType == 1) {
                            ImageRegistry.add(new ItemIcon(iconId, byteSheet));
                            if (ItemListMenu.instance != null) {
                                ItemListMenu.instance.setIcon(iconId, byteSheet);
                            }
                            if (EventShopScreen.instance != null) {
                                EventShopScreen.instance.setIcon(iconId, byteSheet);
                            }
                        }
                        if (iconType == 2) {
                            GameScreen.gameMap.setIcon(iconId, byteSheet);
                        }
                        if (iconType == 3) {
                            byte slot = packet.input().readByte();
                            SlotGridScreen.instance.getSlot(slot).image = byteSheet;
                        }
                        // For a craft formula the extra byte selects the formula by index, and
                        // every material slot with the same id gets the image.
                        if (iconType == 4) {
                            byte formulaIndex = packet.input().readByte();
                            CraftFormula formula = ItemMenu.instance.getFormula(formulaIndex);
                            for (int i = 0; i < formula.materialIcons.length; i++) {
                                if (formula.materialIds[i] == iconId) {
                                    formula.materialIcons[i] = byteSheet;
                                }
                            }
                        }
                        break;
                    }
                    // Captcha packets are read entirely by CaptchaManager from the stream.
                    case 127: {
                        CaptchaManager.read(packet.input());
                        break;
                    }
                    // Stores the provider byte and agent string both in memory and in persistent
                    // storage.
                    case -26: {
                        final String agent = packet.input().readUTF();
                        final byte provider = packet.input().readByte();
                        new StringBuffer("[ca] agent= ").append(agent).append(" provider= ").append(provider);
                        TerrainMidlet.provider = provider;
                        GameUtil.saveByte("provider", provider);
                        GameUtil.saveString("agent", agent);
                        break;
                    }
                    // Yes/no prompt whose accept action sends the int read first; the text follows
                    // that int.
                    case -25: {
                        final int intNApk = packet.input().readInt();
                        GameCanvas.sendYesNo(packet.input().readUTF(), new SendSignalAction(intNApk));
                        break;
                    }
                    // Honor update: the gain is shown over the local sprite only in battle, while
                    // the total is stored either way.
                    case -24: {
                        final int amount = packet.input().readInt();
                        TerrainMidlet.myInfo.honor = packet.input().readInt();
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            byte me = GameScreen.playerIndex;
                            if (EntityManager.players[me] != null) {
                                EntityManager.players[me].showHonor(amount);
                            }
                        }
                        break;
                    }
                    // Quest list until the stream is empty, shown on QuestListScreen, which must
                    // already exist.
                    case -23: {
                        GameCanvas.clean();
                        Vector quests = new Vector<>();
                        while (packet.input().available() > 0) {
                            DataRecord quest = new DataRecord();
                            quest.id = packet.input().readByte();
                            quest.level = packet.input().readByte();
                            quest.name = packet.input().readUTF();
                            quest.reward = packet.input().readUTF();
                            quest.require = packet.input().readInt();
                            quest.have = packet.input().readInt();
                            quest.completed = packet.input().readBoolean();
                            new StringBuffer("[ca] id = ").append(quest.id).append(" level= ").append(quest.level)
                                    .append(" name= ").append(quest.name).append(" require=").append(quest.require)
                                    .append(" have= ").append(quest.have).append(" reward= ").append(quest.reward);
                            quests.addElement(quest);
                        }
                        QuestListScreen.instance.setQuests(quests);
                        QuestListScreen.instance.show();
                        break;
                    }
                    // Progress counters for the episode shown in the last detail screen.
                    case -22: {
                        LevelScreen.last.episode.count = packet.input().readInt();
                        LevelScreen.last.episode.done = packet.input().readInt();
                        break;
                    }
                    // Each entry's name is stored at position roomId + lv + 1, so room 2 with
                    // level 3 goes to position 6.
                    case -19: {
                        byte size = packet.input().readByte();
                        for (int i = 0; i < size; i++) {
                            byte roomId = packet.input().readByte();
                            String name = packet.input().readUTF();
                            byte lv = packet.input().readByte();
                            RoomSelectScreen.instance.setRoomName(roomId + lv + 1, name);
                        }
                        break;
                    }
                    // Crafting formulas. A first byte of 0 only shows a message. Otherwise the
                    // current formulas are cleared, then a formula id and count follow, with one
                    // block per formula.
                    case -18: {
                        if (packet.input().readByte() == 0) {
                            GameCanvas.showMessage(packet.input().readUTF(), new CancelAction());
                            break;
                        }
                        ItemMenu.instance.items.removeAllElements();
                        GameCanvas.clean();
                        long formulaId = packet.input().readLong();
                        byte nFormular = packet.input().readByte();
                        new StringBuffer("[ca] feId: ").append(formulaId).append(" nFomular= ").append(nFormular);
                        for (int j = 0; j < nFormular; ++j) {
                            CraftFormula formula = new CraftFormula();
                            long resultId = packet.input().readLong();
                            final String resultName = packet.input().readUTF();
                            final byte lvRequire = packet.input().readByte();
                            final byte gun = packet.input().readByte();
                            final byte typeFomula = packet.input().readByte();
                            new StringBuffer("[ca] id item create= ").append(resultId).append(" type Fomula= ")
                                    .append(typeFomula).append(" gun= ").append(gun).append(" lvRequire: ")
                                    .append(lvRequire);
                            // The result item is built from the gun and type bytes; if createItem
                            // returns null, setting its name throws and the remaining formulas are
                            // dropped.
                            Item result = ItemGroup.createItem(gun, typeFomula, resultId);
                            formula.resultItem = result;
                            result.name = resultName;
                            formula.requiredLevel = lvRequire;
                            formula.formulaId = formulaId;
                            final byte materialCount = packet.input().readByte();
                            formula.materialIcons = new Image[materialCount];
                            formula.materialCounts = new String[materialCount];
                            formula.materialNames = new String[materialCount];
                            formula.materialIds = new long[materialCount];
                            for (int i = 0; i < materialCount; ++i) {
                                long materialId = packet.input().readLong();
                                final String materialName = packet.input().readUTF();
                                formula.materialNames[i] = materialName;
                                // Uncached material icons are requested with type 4 and the
                                // formula's position j, so the reply can find this formula by
                                // index.
                                if (ImageRegistry.contains(materialId)) {
                                    formula.materialIcons[i] = ImageRegistry.get(materialId);
                                } else {
                                    ServerMessenger.getInstance().requestIcon((byte) 4, materialId, (byte) j);
                                }
                                formula.materialIds[i] = materialId;
                                long required = packet.input().readLong();
                                final long owned = packet.input().readLong();
                                // Counts are shown as owned over required: 3 owned of 10 required
                                // gives "3/10".
                                formula.materialCounts[i] = owned + "/" + required;
                                new StringBuffer("[ca]  Image id= ").append(lvRequire).append(" name= ").append(materialName)
                                        .append(" numMaterial= ").append(formula.materialCounts[i]);
                            }
                            final long needId = packet.input().readLong();
                            final String needName = packet.input().readUTF();
                            final byte plusLevel = packet.input().readByte();
                            final String needLabel = needName + ((plusLevel == 0) ? "" : " " + plusLevel);
                            final boolean canCraft = packet.input().readBoolean();
                            final boolean unlocked = packet.input().readBoolean();
                            final byte detailCount = packet.input().readByte();
                            formula.details = new String[detailCount];
                            for (int k = 0; k < detailCount; ++k) {
                                formula.details[k] = packet.input().readUTF();
                                new StringBuffer("[ca] detail=").append(formula.details[k]);
                            }
                            // Detail lines are 18 pixels each, so 4 lines give a height of 72.
                            formula.detailHeight = detailCount * 18;
                            formula.canCraft = canCraft;
                            Item need = ItemGroup.createItem(gun, typeFomula, needId);
                            formula.requiredItem = need;
                            need.name = needLabel;
                            formula.unlocked = unlocked;
                            new StringBuffer("[ca] idEquipNeed=").append(needId).append(" equipNeedName=").append(needLabel);
                            ItemMenu.instance.addFormula(formula);
                        }
                        // The crafting menu opens over whichever of the two equipment screens is
                        // current; from any other screen the formulas are stored but not shown.
                        if (GameCanvas.cScreen == EquipMenu.instance) {
                            ItemMenu.instance.open(EquipMenu.instance);
                        }
                        if (GameCanvas.cScreen == ItemListMenu.instance) {
                            ItemMenu.instance.open(ItemListMenu.instance);
                        }
                        break;
                    }
                    // Slot grid packets. -1 starts a countdown with wrapped text, 0 fills one
                    // slot, -2 fills all 12 slots.
                    case -17: {
                        byte data = packet.input().readByte();
                        if (data == -1) {
                            byte seconds = packet.input().readByte();
                            String text = packet.input().readUTF();
                            // Screens narrower than 200 pixels also get the text as a dialog; the
                            // text is wrapped to the width minus 80 either way.
                            if (GameCanvas.wdith < 200) {
                                GameCanvas.sendDialog(text);
                            }
                            SlotGridScreen.lines = TextRenderer.defaultFont.wrap(text, GameCanvas.wdith - 80);
                            CountdownTimer timer = new CountdownTimer();
                            SlotGridScreen.timer = timer;
                            timer.setStartSeconds(seconds);
                            SlotGridScreen.timer.start();
                            SlotGridScreen.instance.show();
                            break;
                        }
                        if (data == 0) {
                            byte index2 = packet.input().readByte();
                            BubbleSprite temp = new BubbleSprite();
                            byte type = packet.input().readByte();
                            long p0 = packet.input().readLong();
                            String p1 = packet.input().readUTF();
                            temp.index = index2;
                            temp.type = type;
                            temp.name = p1;
                            temp.iconId = p0;
                            temp.visible = true;
                            temp.enabled = true;
                            SlotGridScreen.instance.slots[index2] = temp;
                            new StringBuffer("[ca] index= ").append(index2).append("idIcon= ").append(temp.iconId);
                            // Slots of type 2 need an image, requested with icon type 3 and the
                            // slot index, which type 126 uses to find the slot.
                            if (temp.type == 2) {
                                ServerMessenger.getInstance().requestIcon((byte) 3, temp.iconId, index2);
                            }
                        }
                        if (data == -2) {
                            // Exactly 12 slots; a type byte of -1 leaves that slot unchanged and
                            // reads nothing more for it.
                            for (int i = 0; i < 12; i++) {
                                BubbleSprite temp2 = new BubbleSprite();
                                byte p2 = packet.input().readByte();
                                if (p2 != -1) {
                                    long p0a = packet.input().readLong();
                                    String p1a = packet.input().readUTF();
                                    temp2.index = i;
                                    temp2.type = p2;
                                    temp2.name = p1a;
                                    temp2.iconId = p0a;
                                    temp2.enabled = true;
                                    temp2.visible = true;
                                    SlotGridScreen grid = SlotGridScreen.instance;
                                    grid.slots[i] = temp2;
                                    grid.slotStates[i] = -1;
                                    if (p2 == 2) {
                                        ServerMessenger.getInstance().requestIcon((byte) 3, temp2.iconId, (byte) i);
                                    }
                                }
                            }
                            // The grid is marked loaded and refreshed after all 12 slots are read.
                            SlotGridScreen grid = SlotGridScreen.instance;
                            grid.loaded = true;
                            grid.refresh();
                        }
                        break;
                    }
                    // Bet change: a skipped short, then the new bet int.
                    case 19: {
                        packet.input().readShort();
                        final int number = packet.input().readInt();
                        BoardRoomScreen.instance.setBet(number);
                        break;
                    }
                    // Battle start. Offline mode reads five extra shorts before anything else.
                    // Then a skipped byte, the battle type and a short value follow.
                    case 20: {
                        BoardRoomScreen.instance.spareList.removeAllElements();
                        long[] respectAll = new long[5];
                        if (GameScreen.offlineMode) {
                            for (int i = 0; i < 5; i++) {
                                respectAll[i] = packet.input().readShort();
                            }
                        }
                        packet.input().readByte();
                        final byte typeBattle = packet.input().readByte();
                        final long poleMount = packet.input().readShort();
                        byte nPlayer;
                        // Map type 7 sends its own entity count; all other battles use 8 slots.
                        if (BoardRoomScreen.mapType == 7) {
                            nPlayer = packet.input().readByte();
                        } else {
                            nPlayer = 8;
                        }
                        EntityManager.entityCount = nPlayer;
                        long[] memNearX = new long[nPlayer];
                        long[] memNearY = new long[nPlayer];
                        long[] memHealth = new long[nPlayer];
                        for (int i = 0; i < nPlayer; i++) {
                            long x = packet.input().readShort();
                            memNearX[i] = x;
                            // An x of -1 marks an empty slot with no y or health; the arrays keep
                            // 0 there.
                            if (x != -1) {
                                memNearY[i] = packet.input().readShort();
                                memHealth[i] = packet.input().readLong();
                                System.out.println("[ca] HP=" + memHealth[i] + " X= " + memNearX[i] + " Y= " + memNearY[i]);
                            }
                        }
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        // Online battles set up and open the game screen over the board room;
                        // offline battles pass everything, including the extra shorts, to
                        // GameMenu.
                        if (!GameScreen.offlineMode) {
                            GameScreen.instance.setup(typeBattle, memNearX, memNearY, memHealth, poleMount);
                            GameScreen.instance.open(BoardRoomScreen.instance);
                        } else {
                            GameMenu.startOfflineBattle(typeBattle, memNearX, memNearY, memHealth, respectAll);
                        }
                        // Each item slot 4 to 7 holding a value of 0 or more uses up one of bet
                        // items 12 to 15, so the local counts drop by one at the start of the
                        // battle.
                        if (BoardRoomScreen.instance.itemSlots[4] >= 0) {
                            BetScreen.getItem(12).count--;
                        }
                        if (BoardRoomScreen.instance.itemSlots[5] >= 0) {
                            BetScreen.getItem(13).count--;
                        }
                        if (BoardRoomScreen.instance.itemSlots[6] >= 0) {
                            BetScreen.getItem(14).count--;
                        }
                        if (BoardRoomScreen.instance.itemSlots[7] >= 0) {
                            BetScreen.getItem(15).count--;
                        }
                        GameCanvas.clean();
                        GameCanvas.bonusTimer.active = false;
                        GameScreen.messageBoard.reset();
                        GameCanvas.sendDialog(Strings.loading());
                        // The loading dialog stays until the first turn packet (type 24) sees this
                        // flag and cleans the screen.
                        awaitingReply = true;
                        break;
                    }
                    // Movement target. Both target fields are stored even when the player is
                    // already there, in which case nothing moves.
                    case 21: {
                        final byte nIndex = packet.input().readByte();
                        final short nNewX = packet.input().readShort();
                        final short nNewY = packet.input().readShort();
                        Player pr = EntityManager.players[nIndex];
                        pr.targetX = nNewX;
                        pr.targetY = nNewY;
                        if (pr.x == nNewX && pr.y == nNewY) {
                            break;
                        }
                        EntityManager.moveTo(nIndex, nNewX, nNewY);
                        // The thread waits only for moves by other human players, not for the
                        // local player or for bots.
                        if (nIndex != GameScreen.playerIndex && !EntityManager.players[nIndex].isBot) {
                            synchronized (PacketReceiver.waitLock) {
                                PacketReceiver.waitLock.wait();
                            }
                        }
                        break;
                    }
                    // Next turn: shooting is cleared and the effect timer reset before control
                    // moves on. On the first turn after a battle start this also closes the
                    // loading dialog.
                    case 24: {
                        final byte nextid = packet.input().readByte();
                        Player.shooting = false;
                        EntityManager.nextTurn(nextid);
                        GameScreen.effectManager.elapsed = 0;
                        if (awaitingReply) {
                            awaitingReply = false;
                            GameCanvas.clean();
                        }
                        break;
                    }
                    // Wind force then direction, applied to the battle screen.
                    case 25: {
                        final byte windForce = packet.input().readByte();
                        final byte windDirection = packet.input().readByte();
                        GameScreen.changeWind(windForce, windDirection);
                        new StringBuffer("[ca] Nhan Message: CHANGE WIND: ").append(windForce).append(" : ")
                                .append(windDirection);
                        break;
                    }
                    // Sets one player's aim angle; the second and third arguments are fixed
                    // values.
                    case 26: {
                        byte g = packet.input().readByte();
                        byte angle = packet.input().readByte();
                        EntityManager.players[g].changeAngle(angle, true, 0);
                        break;
                    }
                    // Item update list with a count byte. Kind 0 changes an expiry, 2 changes
                    // abilities and grade, 1 adds a material without a count, and 3 adds one with
                    // a count. An unknown kind reads nothing, which would misalign later entries.
                    case 27: {
                        byte count = packet.input().readByte();
                        for (int n = 0; n < count; n++) {
                            byte kind = packet.input().readByte();
                            if (kind == 0) {
                                int dbKey = packet.input().readInt();
                                final long expire = packet.input().readLong();
                                EquipmentScreen.instance.updateExpire(dbKey, expire);
                                EquipMenu.instance.updateExpire(dbKey, expire);
                            } else if (kind == 2) {
                                final int dbKey = packet.input().readInt();
                                final byte abilityCount = packet.input().readByte();
                                final long[] resist = new long[abilityCount];
                                for (int i = 0; i < abilityCount; ++i) {
                                    resist[i] = packet.input().readLong();
                                }
                                final byte rarity = packet.input().readByte();
                                final byte state = packet.input().readByte();
                                final byte lockUp = packet.input().readByte();
                                Item mi = null;
                                // The item is looked up only on the current equipment screen. If
                                // neither screen is current, or the key is not found, the fields
                                // already read are dropped and the loop moves on.
                                if (GameCanvas.cScreen == EquipMenu.instance) {
                                    mi = EquipMenu.instance.findItem(dbKey);
                                }
                                if (GameCanvas.cScreen == EquipmentScreen.instance) {
                                    mi = EquipmentScreen.instance.findItem(dbKey);
                                }
                                if (mi == null) {
                                    continue;
                                }
                                mi.setAbilities(resist);
                                mi.grade = rarity;
                                mi.lockType = lockUp;
                                mi.state = state;
                                if (GameCanvas.cScreen == EquipMenu.instance) {
                                    EquipMenu.instance.refreshList();
                                }
                                if (GameCanvas.cScreen == EquipmentScreen.instance) {
                                    EquipmentScreen.instance.refreshList();
                                }
                                // If the changed item is the one equipped in its slot, the
                                // equipped copy takes its values and the local stats are
                                // recalculated.
                                PlayerInfo nE = TerrainMidlet.myInfo;
                                Item eW = nE.equipSet.items[mi.slot];
                                if (eW != null && eW.dbKey == mi.dbKey) {
                                    eW.copyFrom(mi);
                                    nE.recalcEquipStats();
                                }
                                EquipmentScreen.instance.refreshInfo();
                            } else if (kind == 1) {
                                final long itemId = packet.input().readLong();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                final Item mi = new Item();
                                mi.id = itemId;
                                mi.name = name;
                                mi.description = description;
                                mi.available = true;
                                EquipmentScreen.addMaterial(mi, false);
                            } else if (kind == 3) {
                                final long itemId = packet.input().readLong();
                                final long itemCount = packet.input().readLong();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                final Item mi = new Item();
                                mi.id = itemId;
                                mi.count = itemCount;
                                mi.name = name;
                                mi.description = description;
                                mi.available = true;
                                EquipmentScreen.addMaterial(mi, true);
                            }
                        }
                        // Refresh runs once after all entries instead of per entry.
                        EquipMenu.instance.refresh();
                        break;
                    }
                    // Types 32 and 33 both carry a single result byte for the same listener call.
                    case 32: {
                        this.listener.onJoinResult(packet.input().readByte());
                        break;
                    }
                    case 33: {
                        this.listener.onJoinResult(packet.input().readByte());
                        break;
                    }
                    // Clan information. An id of -1 means not found and only shows a message;
                    // otherwise the details fill the stats screen.
                    case 34: {
                        if (packet.input().readInt() == -1) {
                            GameCanvas.sendDialog(Strings.notFoundMessage());
                            break;
                        }
                        final String sss = packet.input().readUTF();
                        final long money = packet.input().readLong();
                        final long level = packet.input().readLong();
                        final byte percent = packet.input().readByte();
                        final long gold = packet.input().readLong();
                        final int wins = packet.input().readInt();
                        final int losses = packet.input().readInt();
                        final int rank = packet.input().readInt();
                        CharacterStatsScreen stats = CharacterStatsScreen.instance;
                        stats.level = level;
                        stats.expBonus = percent;
                        stats.money = money;
                        stats.goldTotal = gold;
                        stats.wins = wins;
                        stats.losses = losses;
                        stats.rank = rank;
                        stats.playerName = packet.input().readUTF();
                        // The icon shown is the local player's clan icon, taken from the cache or
                        // requested if missing.
                        if (GameCanvas.iconCache.contains(TerrainMidlet.myInfo.clanId)) {
                            CharacterStatsScreen.instance.clanIcon = GameCanvas.iconCache.getImage(TerrainMidlet.myInfo.clanId);
                        } else {
                            ServerMessenger.getInstance().requestClanIcon(TerrainMidlet.myInfo.clanId);
                        }
                        final String text = Strings.clanLabel() + ": " + sss + ". " + Strings.fundLabel() + ": " + money
                                + Strings.moneyUnit() + "-" + gold + Strings.goldUnit() + ". Level:" + level + "+"
                                + percent + "%";
                        // Inside a board room the summary is shown as a dialog and the stats
                        // screen is not opened.
                        if (GameCanvas.cScreen == BoardRoomScreen.instance) {
                            GameCanvas.sendDialog(text);
                            break;
                        }
                        // The parent is recorded only when coming from another screen, so
                        // reopening from the stats screen itself keeps the original parent.
                        if (GameCanvas.cScreen != CharacterStatsScreen.instance) {
                            CharacterStatsScreen.instance.parent = GameCanvas.cScreen;
                        }
                        GameCanvas.clean();
                        CharacterStatsScreen.instance.show();
                        break;
                    }
                    case 45: {
                        this.listener.onAlert(packet.input().readUTF());
                        break;
                    }
                    // Debug text is read only in debug mode; otherwise the string stays unread,
                    // which affects nothing since the packet ends there.
                    case 46: {
                        if (Player.debugMode) {
                            this.listener.onDebugMessage(packet.input().readUTF());
                        }
                        break;
                    }
                    // The string is read and discarded.
                    case 47: {
                        packet.input().readUTF();
                        break;
                    }
                    // Two strings, read in argument order, passed to the listener.
                    case 48: {
                        this.listener.onPopup(packet.input().readUTF(), packet.input().readUTF());
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
