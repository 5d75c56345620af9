package game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import tuat.StatB2;

public final class PacketHandler implements ConnectionListener {

    private GameActionHandler listener;
    private static PacketHandler instance;

    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    @Override
    public final void execute() {
        this.listener.onRun();
    }

    @Override
    public final void onConnect() {
        this.listener.onConnected();
    }

    @Override
    public final void onClose() {
        this.listener.onDisconnected();
    }

    public final void setListener(GameActionHandler listener) {
        this.listener = listener;
    }

    public static boolean awaitingReply = false;
    // Đồng bộ
    public static Object lock = new Object();

    @Override
    public final void readKey(final PacketBuffer packet) {
        if (packet != null && StatB2.recv(packet.type, packet.input())) {
            return;
        }
        if (packet != null) {
            try {
                switch (packet.type) {
                    case 3: {
                        MessageSender.getInstance().reset();
                        MessageSender.getInstance().sendByteCmd69((byte) -1, -1);
                        System.currentTimeMillis();
                        MessageSender.getInstance().sendReady();
                        PlayerInfo player = new PlayerInfo();
                        TerrainMidlet.myInfo = player;
                        player.id = packet.input().readInt();
                        new StringBuffer("[ca] IDDB= ").append(player.id);
                        player.money = packet.input().readLong();
                        player.gems = packet.input().readLong();
                        player.characterIndex = packet.input().readByte();
                        player.clanId = packet.input().readShort();
                        new StringBuffer("[ca] CLAN ID= ").append(player.clanId);
                        packet.input().readByte();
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
                        Vector items = new Vector<>();
                        for (int i = 0; i < 36; i++) {
                            final int count = packet.input().readInt();
                            final int priceXu = packet.input().readInt();
                            final int priceLuong = packet.input().readInt();
                            new StringBuffer("[ca] numI= ").append(count).append("size= 36 xu= ").append(priceXu)
                                    .append("luong = ").append(priceLuong);
                            items.addElement(new UnitType((byte) i, count, priceXu, priceLuong));
                        }
                        BetScreen.setItems(items);
                        for (int i = 0; i < 10; i++) {
                            if (i < 3) {
                                GameState.owned[i] = 1;
                                GameState.priceXu[i] = 0;
                                GameState.priceLuong[i] = 0;
                            } else {
                                GameState.owned[i] = packet.input().readByte();
                                GameState.priceXu[i] = packet.input().readShort() * 1000;
                                GameState.priceLuong[i] = packet.input().readShort();
                                new StringBuffer("[ca] LUONG= ").append(GameState.priceLuong[i]);
                            }
                        }
                        MenuScreen2.serverNotice = packet.input().readUTF();
                        MenuScreen2.hotline = packet.input().readUTF();
                        MenuScreen2.website = packet.input().readUTF();
                        MenuScreen2.setInputType(0);
                        if (!LoginForm.autoStart) {
                            GameCanvas.showMainMenu();
                            break;
                        }
                        MessageSender.getInstance().requestData((byte) 5, (byte) 0);
                        break;
                    }
                    case 4: {
                        this.listener.onLoginFailed(packet.input().readUTF());
                        break;
                    }
                    case 5: {
                        ListItem item = new ListItem();
                        item.id = packet.input().readInt();
                        item.title = packet.input().readUTF();
                        item.content = packet.input().readUTF();
                        this.listener.onListItem(item);
                        break;
                    }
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
                        GameCanvas.clean();
                        if (ItemListScreen2.instance == null) {
                            ItemListScreen2.instance = new ItemListScreen2();
                        }
                        ItemListScreen2.instance.setRooms(rooms);
                        ItemListScreen2.instance.show();
                        if (GameState.instance != null) {
                            GameState.reset();
                        }
                        MessageSender.getInstance().sendRoomsLoaded();
                        break;
                    }
                    case 7: {
                        if (GameCanvas.cScreen == LobbyScreen.instance) {
                            break;
                        }
                        final Vector v = new Vector<>();
                        final byte roomId = packet.input().readByte();
                        while (packet.input().available() > 0) {
                            final BoardEntry o = new BoardEntry();
                            o.boardId = packet.input().readByte();
                            o.playerCount = packet.input().readByte();
                            o.maxPlayers = packet.input().readByte();
                            o.hasPassword = packet.input().readBoolean();
                            o.bet = packet.input().readInt();
                            packet.input().readBoolean();
                            o.name = packet.input().readUTF();
                            o.mode = packet.input().readByte();
                            v.addElement(o);
                        }
                        GameCanvas.clean();
                        if (BoardListScreen.instance == null) {
                            BoardListScreen.instance = new BoardListScreen();
                        }
                        BoardListScreen.instance.roomId = roomId;
                        BoardListScreen.setBoards(v);
                        BoardListScreen.instance.show();
                        if (GameState.instance != null) {
                            GameState.reset();
                        }
                        new StringBuffer("[ca] NhanM_BOARDLIST size: ").append(v.size());
                        break;
                    }
                    case -7: {
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        for (int i = 0; i < 5; ++i) {
                            int slot = packet.input().readInt();
                            ItemInfo3 item = myInfo.equipSet.items[i];
                            if (item != null) {
                                item.slot = slot;
                            }
                            System.out.println("[ca] dbkey = " + slot);
                        }
                        break;
                    }
                    case -6: {
                        byte level = packet.input().readByte();
                        GameCanvas.showLoading(Strings.showProgress());
                        ProjectileManager.bullets.removeAllElements();
                        if (GameCanvas.cScreen == GameState.instance) {
                            GameCanvas.cScreen = LobbyScreen.instance;
                        }
                        GameState.menuState.loadMap(level);
                        System.gc();
                        break;
                    }
                    case -3: {
                        final byte listType = packet.input().readByte();
                        if (listType == 3) {
                            if (ShopEventScreen.instance == null) {
                                ShopEventScreen.instance = new ShopEventScreen();
                            }
                            ShopEventScreen.instance.score = packet.input().readInt();
                            Vector items = new Vector<>();
                            while (packet.input().available() > 0) {
                                final long itemId = packet.input().readLong();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                int sumStar = packet.input().readInt();
                                final int imageKey = packet.input().readInt();
                                final byte state = packet.input().readByte();
                                final byte newFlag = packet.input().readByte();
                                ItemInfo3 iItem = new ItemInfo3();
                                iItem.id = itemId;
                                iItem.name = name;
                                iItem.description = description;
                                iItem.starCount = sumStar;
                                iItem.state = state;
                                iItem.available = true;
                                if (imageKey > 0) {
                                    iItem.available = false;
                                    iItem.imageKey = imageKey;
                                } else if (!ItemRegistry.contains(itemId)) {
                                    MessageSender.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                                } else {
                                    iItem.icon = ItemRegistry.get(itemId);
                                }
                                if (newFlag == 0) {
                                    iItem.isNew = true;
                                }
                                items.addElement(iItem);
                            }
                            GameCanvas.clean();
                            ShopEventScreen.instance.setItems(items);
                            ShopEventScreen.instance.open(MenuScreen2.instance);
                            break;
                        }
                        if (listType == 4) {
                            ShopEventScreen.instance.score = packet.input().readInt();
                            break;
                        }
                        Vector items = new Vector<>();
                        while (packet.input().available() > 0) {
                            final long itemId = packet.input().readLong();
                            final String name = packet.input().readUTF();
                            final String description = packet.input().readUTF();
                            final int priceXu = packet.input().readInt();
                            final int priceLuong = packet.input().readInt();
                            final byte state = packet.input().readByte();
                            final byte newFlag = packet.input().readByte();
                            ItemInfo3 iItem = new ItemInfo3();
                            iItem.id = itemId;
                            iItem.name = name;
                            iItem.description = description;
                            iItem.priceXu = priceXu;
                            iItem.priceLuong = priceLuong;
                            iItem.state = state;
                            iItem.available = true;
                            if (ItemRegistry.contains(itemId)) {
                                iItem.icon = ItemRegistry.get(itemId);
                            } else {
                                MessageSender.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                            }
                            if (newFlag == 0) {
                                iItem.isNew = true;
                            }
                            items.addElement(iItem);
                        }
                        GameCanvas.clean();
                        if (InventoryScreen.instance == null) {
                            InventoryScreen.instance = new InventoryScreen();
                        }
                        InventoryScreen.instance.setItems(items);
                        InventoryScreen.instance.open(MenuScreen2.instance);
                        break;
                    }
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
                            myInfo.updateVipEquip();
                            TerrainMidlet.isVip[myInfo.characterIndex] = true;
                        }
                        EquipmentScreen.instance.updateDetail();
                        break;
                    }
                    case 16: {
                        final int value = packet.input().readInt();
                        final boolean accepted = packet.input().readBoolean();
                        this.listener.onAddFriendResult(value, accepted);
                        break;
                    }
                    case 17: {
                        if (packet.input().readByte() == 0) {
                            EquipListScreen.instance.show(packet.input().readUTF());
                        }
                        break;
                    }
                    case -100: {
                        final String fName = packet.input().readUTF();
                        final String title = packet.input().readUTF();
                        final String content = packet.input().readUTF();
                        MenuScreen2.setInputType(1);
                        MenuScreen2.labels[MenuScreen2.selectedIndex] = fName.toUpperCase();
                        if (Tutorial.instance == null) {
                            Tutorial.instance = new Tutorial();
                        }
                        Tutorial.title = title;
                        Tutorial.content = content;
                        Tutorial.instance.start();
                        break;
                    }
                    case -98: {
                        switch (packet.input().readByte()) {
                            case 0:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readTableInfo(packet);
                                }
                                break;
                            case 1:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readBetUpdate(packet);
                                }
                                break;
                            case 2:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readPlayerJoin(packet);
                                }
                                break;
                            case 3:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readPlayerLeave(packet);
                                }
                                break;
                            case 4:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readRoll(packet);
                                }
                                break;
                            case 5:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readResult(packet);
                                }
                                break;
                            case 6:
                                if (GameCanvas.cScreen == BankerGame.instance2) {
                                    BauCuaHandler.readChat(packet);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case -14: {
                        byte id = packet.input().readByte();
                        if (id == -1) {
                            byte size = packet.input().readByte();
                            MenuScreen2.menuItems[7] = new String[size];
                            for (int i = 0; i < size; i++) {
                                MenuScreen2.menuItems[7][i] = packet.input().readUTF();
                            }
                            break;
                        }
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
                            player.updateLevelInfo();
                            player.destY = packet.input().readUnsignedByte();
                            for (int i = 0; i < 5; i++) {
                                player.equips[player.characterIndex][i] = packet.input().readShort();
                            }
                            player.description = packet.input().readUTF();
                            new StringBuffer("[ca] aa= ").append(player.description);
                            player.online = true;
                            player.updateEquipment();
                            vplayer.addElement(player);
                        }
                        this.listener.onPlayerList((byte) -id, page, vplayer, title);
                        break;
                    }
                    case -12: {
                        if (LevelListScreen.instance == null) {
                            LevelListScreen.instance = new LevelListScreen();
                        }
                        Vector v = new Vector<>();
                        byte n = packet.input().readByte();
                        for (int i = 0; i < n; i++) {
                            LevelInfo info = new LevelInfo();
                            info.id = packet.input().readByte();
                            info.name = packet.input().readUTF();
                            new StringBuffer("[ca] name= ").append(info.name);
                            info.requirement = packet.input().readInt();
                            info.reward = packet.input().readInt();
                            info.stars = packet.input().readByte();
                            info.status = packet.input().readByte();
                            v.addElement(info);
                        }
                        LevelListScreen.instance.setLevels(v);
                        LevelListScreen.instance.show();
                        break;
                    }
                    case -10: {
                        for (int i = 0; i < 8; ++i) {
                            GameState.itemCounts[i] = packet.input().readByte();
                            new StringBuffer("[ca] item num= ").append(GameState.itemCounts[i]);
                        }
                        break;
                    }
                    case 8: {
                        Vector v = new Vector<>();
                        int roomNumber = packet.input().readInt();
                        int bet = packet.input().readInt();
                        packet.input().readByte();
                        packet.input().readByte();
                        boolean bauCua = false;
                        while (packet.input().available() > 0) {
                            PlayerInfo pp = new PlayerInfo();
                            int id = packet.input().readInt();
                            pp.id = id;
                            if (id == -1) {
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
                                bauCua = packet.input().readBoolean();
                            }
                            v.addElement(pp);
                            new StringBuffer("[ca] PLAYER SIZE===========").append(v.size());
                        }
                        GameCanvas.clean();
                        GameState.offlineMode = false;
                        int[] neo = null;
                        if (LobbyScreen.instance != null) {
                            neo = LobbyScreen.instance.items;
                        }
                        if (bauCua) {
                            BankerGame previous = new BankerGame();
                            LobbyScreen.instance = previous;
                            BankerGame.instance2 = previous;
                            GameCanvas.delayTicks = previous;
                            LobbyScreen.instance.setup(roomNumber, bet, v);
                            BankerGame.instance2.prepare();
                        } else {
                            LobbyScreen previous = new LobbyScreen();
                            LobbyScreen.instance = previous;
                            previous.setup(roomNumber, bet, v);
                        }
                        if (neo != null) {
                            int[] indices = LobbyScreen.instance.items;
                            System.arraycopy(neo, 0, indices, 0, indices.length);
                        }
                        LobbyScreen.instance.show();
                        LobbyScreen.instance.start();
                        break;
                    }
                    case 9: {
                        final int xx = packet.input().readInt();
                        final String ss = packet.input().readUTF();
                        this.listener.onChat(ss, xx);
                        break;
                    }
                    case 10: {
                        this.listener.onServerMessage(packet.input().readUTF());
                        break;
                    }
                    case 11: {
                        packet.input().readShort();
                        final int senderId = packet.input().readInt();
                        final String text = packet.input().readUTF();
                        this.listener.onBoardChat(senderId, text);
                        break;
                    }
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
                            pPlayer.updateEquipment();
                            new StringBuffer("[ca] ID EQUIP= ").append(pPlayer.equips[pPlayer.characterIndex][i]);
                        }
                        pPlayer.online = false;
                        LobbyScreen.instance.addPlayer(slot, pPlayer);
                        new StringBuffer("[ca] ").append(pPlayer.name).append(" vừa vào bàn.");
                        MessageSender.getInstance().requestClanIcon(pPlayer.clanId);
                        new StringBuffer("[ca] << joinBoard ID ").append(pPlayer.id);
                        break;
                    }
                    case 14: {
                        final int nLeave = packet.input().readInt();
                        final int nIndex = packet.input().readInt();
                        new StringBuffer("[ca] ID leave").append(nLeave).append(" bop: ").append(nIndex);
                        LobbyScreen.instance.removePlayer(nLeave);
                        LobbyScreen.instance.setOwner(nIndex);
                        if (GameCanvas.cScreen == GameState.instance) {
                            for (int i = 0; i < PlayerRoster.players.length; ++i) {
                                Unit p = PlayerRoster.players[i];
                                if (p != null && nLeave == p.userId) {
                                    if (LobbyScreen.mapType != 7) {
                                        PlayerRoster.players[i].state = 5;
                                        break;
                                    }
                                    PlayerRoster.players[i] = null;
                                    break;
                                }
                            }
                        }
                        if (LobbyScreen.mapType != 7) {
                            if (GameState.actionQueue != null) {
                                GameState.actionQueue.setTurn(PlayerRoster.currentTurn);
                            }
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.notifyAll();
                        }
                        break;
                    }
                    case 29: {
                        Vector v = new Vector<>();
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
                            final short[] equips = new short[5];
                            for (int i = 0; i < 5; ++i) {
                                short equip = packet.input().readShort();
                                equips[i] = equip;
                                pm.equips[pm.characterIndex][i] = equip;
                                new StringBuffer("[ca] id EQuip ").append(i).append("= ").append(equips[i]);
                                pm.updateEquipment();
                            }
                            v.addElement(pm);
                        }
                        this.listener.onFriendList(v);
                        break;
                    }
                    case 36: {
                        Vector v = new Vector<>();
                        while (packet.input().available() > 0) {
                            PlayerInfo pm = new PlayerInfo();
                            pm.id = packet.input().readInt();
                            pm.name = packet.input().readUTF();
                            v.addElement(pm);
                        }
                        this.listener.onIdList(v);
                        break;
                    }
                    case 50: {
                        final byte playerId = packet.input().readByte();
                        packet.input().readByte();
                        final int moneyBonus = packet.input().readInt();
                        GameState.instance.showWinner(playerId, moneyBonus);
                        LobbyScreen.instance.endGame();
                        LobbyScreen.instance.step = 5;
                        new StringBuffer("[ca] [ca] << team Win ").append(playerId).append(" moneyBonus ").append(moneyBonus);
                        break;
                    }
                    case 51: {
                        final byte index = packet.input().readByte();
                        final long hP = packet.input().readLong();
                        final byte persent = packet.input().readByte();
                        if (LobbyScreen.mapType != 7) {
                            Unit whoHP = PlayerRoster.players[index];
                            if (whoHP != null) {
                                whoHP.updateHp(hP, persent);
                                new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                        .append(hP).append(" pixel= ").append(persent);
                            }
                        } else if (PlayerRoster.getBoss(index) != null) {
                            PlayerRoster.getBoss(index).updateHp(hP, persent);
                            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                    .append(hP).append(" pixel= ").append(persent);
                        }
                        break;
                    }
                    case 52: {
                        final int whoBonus = packet.input().readInt();
                        new StringBuffer("[ca] ").append(whoBonus).append(" whoBonus");
                        final int money = packet.input().readInt();
                        final long playerMoney = packet.input().readLong();
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        if (whoBonus == myInfo.id) {
                            myInfo.money = playerMoney;
                        }
                        if (GameCanvas.cScreen == GameState.instance) {
                            GameState.instance.showBonus(money, whoBonus);
                        }
                        new StringBuffer("[ca] << BonusMoney ID ").append(whoBonus).append(" Money ").append(money);
                        break;
                    }
                    case 53: {
                        PlayerRoster.spawnAt(packet.input().readByte(), packet.input().readShort(),
                                packet.input().readShort());
                        break;
                    }
                    case 59: {
                        GameState.showCountdown(packet.input().readByte());
                        break;
                    }
                    case 63: {
                        final String xsst = packet.input().readUTF();
                        final String strData = packet.input().readUTF();
                        final String text = packet.input().readUTF();
                        GameCanvas.sendYesNo(xsst, new SmsAction(strData, text));
                        new StringBuffer("[ca] text: ").append(xsst).append("    data: ").append(strData)
                                .append("    to: ").append(text);
                        break;
                    }
                    case 64: {
                        final byte n65 = packet.input().readByte();
                        final byte[] array1 = new byte[n65];
                        for (int i = 0; i < n65; ++i) {
                            array1[i] = packet.input().readByte();
                        }
                        final byte n66 = packet.input().readByte();
                        final short[] array2 = new short[n66];
                        for (int i = 0; i < n66; ++i) {
                            array2[i] = packet.input().readShort();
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
                        PlayerRoster.maxTeamSize = packet.input().readByte();
                        final byte n69 = packet.input().readByte();
                        LobbyScreen.mapLayout = new byte[n69];
                        for (int i = 0; i < n69; ++i) {
                            LobbyScreen.mapLayout[i] = packet.input().readByte();
                        }
                        LobbyScreen.mapIds = new byte[n69];
                        for (int i = 0; i < n69; ++i) {
                            LobbyScreen.mapIds[i] = packet.input().readByte();
                        }
                        PlayerRoster.turnTime = packet.input().readByte();
                        TrajectoryData.bulletTypes = array1;
                        Unit.expTable = array2;
                        GameState.characterTypes = array3;
                        GameState.characterLevels = array4;
                        GameState.instance = new GameState();
                        ItemListScreen2.instance = new ItemListScreen2();
                        break;
                    }
                    case 69: {
                        final int id = packet.input().readInt();
                        final byte character = packet.input().readByte();
                        GameCanvas.clean();
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        if (id == myInfo.id) {
                            myInfo.characterIndex = character;
                            GameState state = GameState.instance;
                            state.open(state.backScreen);
                        }
                        GameState.instance.refresh();
                        System.out.println("[ca] << change player " + character);
                        break;
                    }
                    case 71: {
                        this.listener.onPlayerStatus(packet.input().readInt(), packet.input().readByte());
                        break;
                    }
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
                    case 74: {
                        GameState.owned[packet.input().readByte() + GameState.offset] = 1;
                        GameState.instance.refreshOwned();
                        GameCanvas.clean();
                        break;
                    }
                    case 75: {
                        final byte reason = packet.input().readByte();
                        GameCanvas.cScreen = LobbyScreen.instance;
                        LobbyScreen.instance.endGame();
                        LobbyScreen.endReason = reason;
                        if (reason != 27 && reason != 100) {
                            GameCanvas.showLoading(Strings.showProgress());
                            ProjectileManager.bullets.removeAllElements();
                            GameState.menuState.loadMap(reason);
                        }
                        if (GameState.nextAction != "") {
                            MessageSender.getInstance().requestRoom((byte) -3);
                        }
                        break;
                    }
                    case 76: {
                        LobbyScreen.roomId = packet.input().readByte();
                        final byte boardId = packet.input().readByte();
                        final String boardName = packet.input().readUTF();
                        LobbyScreen.mapType = packet.input().readByte();
                        new StringBuffer("[ca] roomId=").append(LobbyScreen.roomId).append(" boardID= ").append(boardId)
                                .append(" boardName= ").append(boardName).append(" type=").append(LobbyScreen.mapType);
                        BoardListScreen.joinBoard(boardId, boardName);
                        break;
                    }
                    case 78: {
                        if (packet.input().readBoolean()) {
                            final byte count = packet.input().readByte();
                            Vector v = new Vector<>();
                            for (int i = 0; i < count; i++) {
                                PlayerInfo friend = new PlayerInfo();
                                friend.name = packet.input().readUTF();
                                friend.id = packet.input().readInt();
                                friend.characterIndex = packet.input().readByte();
                                friend.money = packet.input().readLong();
                                friend.level = packet.input().readLong();
                                friend.levelPercent = packet.input().readUnsignedByte();
                                for (int j = 0; j < 5; j++) {
                                    friend.equips[friend.characterIndex][j] = packet.input().readShort();
                                }
                                friend.updateLevelInfo();
                                friend.updateEquipment();
                                friend.online = true;
                                v.addElement(friend);
                            }
                            GameCanvas.clean();
                            NetworkEventHandler.showFriendList(v);
                            break;
                        }
                        final String text = packet.input().readUTF();
                        final byte roomId = packet.input().readByte();
                        final byte boardId = packet.input().readByte();
                        final String third = packet.input().readUTF();
                        GameCanvas.showDialog(text, new InviteAction(roomId, boardId, third), new CloseAction());
                        break;
                    }
                    case 80: {
                        GameState.showEmote(packet.input().readByte());
                        break;
                    }
                    case 83: {
                        MenuScreen2.instance.show();
                        GameState.reset();
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.notify();
                        }
                        break;
                    }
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
                        if (bulletType == 17 || bulletType == 19) {
                            extra = packet.input().readByte();
                        }
                        if (bulletType == 14 || bulletType == 40) {
                            BulletSpawner.angle = packet.input().readByte();
                            packet.input().readByte();
                            new StringBuffer("[ca] ANGLE1= ").append(BulletSpawner.angle);
                        }
                        if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                            BulletSpawner.angle = packet.input().readByte();
                            new StringBuffer("[ca] ANGLE2= ").append(BulletSpawner.angle);
                        }
                        final byte force = packet.input().readByte();
                        final byte pathCount = packet.input().readByte();
                        BulletSpawner.pathCount = pathCount;
                        short[][] pathX = new short[pathCount][];
                        short[][] pathY = new short[pathCount][];
                        short[][] hitX = new short[pathCount][];
                        short[][] hitY = new short[pathCount][];
                        for (int i = 0; i < pathCount; i++) {
                            final short pointCount = packet.input().readShort();
                            short[] this = new short[pointCount];
                            short[] deltaY = new short[pointCount];
                            short[] pointX = new short[pointCount];
                            short[] pointY = new short[pointCount];
                            if (shootMode == 0) {
                                // points after the first one arrive as byte offsets from the previous point
                                for (int j = 0; j < pointCount; j++) {
                                    if (j == 0) {
                                        this[j] = packet.input().readShort();
                                        deltaY[j] = packet.input().readShort();
                                        pointX[j] = this[j];
                                        pointY[j] = deltaY[j];
                                    } else if (j == pointCount - 1 && bulletType == 49) {
                                        pointX[j] = packet.input().readShort();
                                        pointY[j] = packet.input().readShort();
                                        TrajectoryData.addX = packet.input().readByte();
                                        TrajectoryData.addY = packet.input().readByte();
                                        new StringBuffer("MGT addX: ").append(TrajectoryData.addX).append(" addY: ")
                                                .append(TrajectoryData.addY);
                                        if (TrajectoryData.addX != 0) {
                                            while (Math.abs(TrajectoryData.addX) < 15) {
                                                TrajectoryData.addX = TrajectoryData.addX + TrajectoryData.addX;
                                                TrajectoryData.addY = TrajectoryData.addY + TrajectoryData.addY;
                                            }
                                        }
                                        new StringBuffer("MGT addX2: ").append(TrajectoryData.addX).append(" addY2: ")
                                                .append(TrajectoryData.addY);
                                        break;
                                    } else {
                                        this[j] = (short) packet.input().readByte();
                                        deltaY[j] = (short) packet.input().readByte();
                                        pointX[j] = (short) (pointX[j - 1] + this[j]);
                                        pointY[j] = (short) (pointY[j - 1] + deltaY[j]);
                                    }
                                    if (bulletType == 17) {
                                        new StringBuffer("[ca] xPaint= ").append(pointX[j]).append("yPaint= ")
                                                .append(pointY[j]);
                                    }
                                }
                            }
                            if (shootMode == 1) {
                                for (int j = 0; j < pointCount; j++) {
                                    pointX[j] = packet.input().readShort();
                                    pointY[j] = packet.input().readShort();
                                }
                            }
                            pathX[i] = pointX;
                            pathY[i] = pointY;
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
                        final byte superType = packet.input().readByte();
                        if (superType == 1 || superType == 2) {
                            superX = packet.input().readShort();
                            superY = packet.input().readShort();
                            new StringBuffer("[ca] xsuper= ").append(superX).append(" ysuper= ").append(superY);
                        }
                        PlayerRoster.players[shooterIndex].shoot(shooter, shooterIndex, startX, startY, bulletType,
                                pathX, pathY, force, extra, arg, hitX, hitY, superX, superY);
                        if (GameCanvas.cScreen != GameState.instance) {
                            break;
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 86: {
                        final String title = packet.input().readUTF();
                        final String content = packet.input().readUTF();
                        final byte b6 = packet.input().readByte();
                        this.listener.onNotice(title, content, b6);
                        break;
                    }
                    case 87: {
                        final String sss = packet.input().readUTF();
                        TerrainMidlet.myInfo.name = sss;
                        break;
                    }
                    case 88: {
                        final byte count = packet.input().readByte();
                        ItemListScreen2.nameTable = new String[count];
                        for (int i = 0; i < count; i++) {
                            final String name = packet.input().readUTF();
                            packet.input().readUTF();
                            ItemListScreen2.nameTable[i] = name;
                        }
                        break;
                    }
                    case 89: {
                        final byte count = packet.input().readByte();
                        byte characterType = -1;
                        final short[] array = new short[count];
                        final short[] array2 = new short[count];
                        for (int i = 0; i < count; ++i) {
                            final PlayerInfo boss = new PlayerInfo();
                            boss.id = packet.input().readInt();
                            boss.name = packet.input().readUTF();
                            boss.health = packet.input().readLong();
                            characterType = packet.input().readByte();
                            boss.characterIndex = characterType;
                            boss.isBoss = true;
                            array[i] = packet.input().readShort();
                            array2[i] = packet.input().readShort();
                            new StringBuffer("[ca] send Boss index= ").append(boss.index).append(" nvUser: ")
                                    .append(boss.characterIndex);
                            LobbyScreen.instance.spareList.addElement(boss);
                        }
                        GameState.spawner.setPositions(array, array2);
                        if (characterType != 23 && characterType != 24) {
                            break;
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 90: {
                        // resource download steps: 1 icons, 2 values, 3 players, 4 equipment, 5 levels
                        final byte step = packet.input().readByte();
                        if (step == 1) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.iconVersion) {
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().bytesRead(byteSheet, 0, lengTh);
                                LobbyScreen.loadIcons(byteSheet);
                                GameCanvas.saveVersion("iconversion2", version);
                                GameCanvas.SaveRms("icondata2", byteSheet);
                            }
                            LoginForm.progressFrom = 45;
                            LoginForm.progressTo = 60;
                            MessageSender.getInstance().requestData((byte) 3, GameCanvas.playerVersion);
                        } else if (step == 2) {
                            LoginForm.updating = true;
                            final byte version = packet.input().readByte();
                            if (version != GameCanvas.valuesVersion) {
                                GameCanvas.showLoading(Strings.updatingData());
                                int lenRms = packet.input().readUnsignedShort();
                                byte[] arrByte = new byte[lenRms];
                                packet.input().bytesRead(arrByte, 0, lenRms);
                                GameCanvas.loadData(arrByte, (byte) 0);
                                GameCanvas.SaveRms("valuesdata2", arrByte);
                                GameCanvas.saveVersion("valuesversion2", version);
                            } else {
                                GameCanvas.showLoading(Strings.showProgress());
                                LoginForm.updating = false;
                            }
                            LoginForm.progressFrom = 15;
                            LoginForm.progressTo = 30;
                            MessageSender.getInstance().requestData((byte) 1, (byte) 0);
                        } else if (step == 3) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.playerVersion) {
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().bytesRead(byteSheet, 0, lengTh);
                                Unit.loadPlayerData(byteSheet);
                                GameCanvas.saveVersion("playerVersion2", version);
                                GameCanvas.SaveRms("playerdata2", byteSheet);
                            }
                            LoginForm.progressFrom = 60;
                            LoginForm.progressTo = 75;
                            MessageSender.getInstance().requestData((byte) 4, GameCanvas.equipVersion);
                        } else if (step == 4) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.equipVersion) {
                                int lengTh = packet.input().readInt();
                                if (lengTh < 0 || lengTh > packet.input().available()) {
                                    throw new IOException("Invalid data length: " + lengTh);
                                }
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().bytesRead(byteSheet, 0, lengTh);
                                GameCanvas.loadData(byteSheet, (byte) 1);
                                GameCanvas.saveVersion("equipVersion2", version);
                                GameCanvas.SaveRms("equipdata2", byteSheet);
                            }
                            LoginForm.progressFrom = 75;
                            LoginForm.progressTo = 90;
                            MessageSender.getInstance().requestData((byte) 5, GameCanvas.levelVersion);
                        } else if (step == 5) {
                            byte version = packet.input().readByte();
                            if (version != GameCanvas.levelVersion) {
                                int lengTh = packet.input().readUnsignedShort();
                                byte[] byteSheet = new byte[lengTh];
                                packet.input().bytesRead(byteSheet, 0, lengTh);
                                GameCanvas.loadData(byteSheet, (byte) 2);
                                GameCanvas.saveVersion("levelCVersion2", version);
                                GameCanvas.SaveRms("levelCData2", byteSheet);
                                for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                                    MessageSender.getInstance().requestBigImage((byte) i);
                                }
                                break;
                            }
                            for (int idx = 0; idx < GameCanvas.bigImageCount; idx++) {
                                byte[] byteSheet = GameCanvas.loadRms("bigImage" + idx);
                                if (byteSheet == null || byteSheet.length == 0) {
                                    for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                                        MessageSender.getInstance().requestBigImage((byte) i);
                                    }
                                    return;
                                }
                                GlassSlots.glassImagesA[idx] = Image.createImage(byteSheet, 0, byteSheet.length);
                            }
                            MessageSender.getInstance().requestData((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.listener.onResourcesLoaded();
                        }
                        break;
                    }
                    case 92: {
                        final short getLen = packet.input().readShort();
                        ProjectileManager.tileIds = new short[getLen];
                        for (int i = 0; i < getLen; ++i) {
                            ProjectileManager.tileIds[i] = packet.input().readShort();
                        }
                        break;
                    }
                    case 93: {
                        final byte index = packet.input().readByte();
                        final short x = packet.input().readShort();
                        final short y = packet.input().readShort();
                        new StringBuffer("[ca] FLY  x= ").append(x).append(" y= ").append(y);
                        PlayerRoster.fly(index, x, y);
                        GameState.actionQueue.setTurn(index);
                        if (GameCanvas.cScreen != GameState.instance) {
                            break;
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 94: {
                        MessageSender.getInstance().sendItems(LobbyScreen.instance.items);
                        break;
                    }
                    case 95: {
                        final byte index = packet.input().readByte();
                        final byte effect = packet.input().readByte();
                        PlayerRoster.players[index].applyEffect(effect);
                        if (GameCanvas.cScreen != GameState.instance) {
                            break;
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 96: {
                        final byte attacker = packet.input().readByte();
                        final byte target = packet.input().readByte();
                        Unit targetPlayer = PlayerRoster.players[target];
                        targetPlayer.targeted = true;
                        targetPlayer.equipped = true;
                        PlayerRoster.players[attacker].animState = 3;
                        if (GameCanvas.cScreen != GameState.instance) {
                            break;
                        }
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 97: {
                        final int gainedExp = packet.input().readInt();
                        TerrainMidlet.myInfo.exp = packet.input().readInt();
                        TerrainMidlet.myInfo.expRequired = packet.input().readInt();
                        final byte updateType = packet.input().readByte();
                        if (updateType == 0) {
                            TerrainMidlet.myInfo.levelPercent = packet.input().readByte();
                            new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
                        }
                        if (GameCanvas.cScreen == GameState.instance) {
                            byte me = GameState.playerIndex;
                            if (PlayerRoster.players[me] != null) {
                                PlayerRoster.players[me].showExp(gainedExp);
                            }
                        }
                        if (updateType != 1) {
                            break;
                        }
                        final long currLevel = packet.input().readLong();
                        final byte levelPercent = packet.input().readByte();
                        final long currPoint = packet.input().readLong();
                        TerrainMidlet.myInfo.points = currPoint;
                        new StringBuffer("[ca] currLevel= ").append(currLevel).append(" currPoint= ").append(currPoint);
                        PlayerInfo myInfo = TerrainMidlet.myInfo;
                        myInfo.level = currLevel;
                        myInfo.levelPercent = levelPercent;
                        new StringBuffer("[ca] percen 1 = ").append(TerrainMidlet.myInfo.levelPercent);
                        break;
                    }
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
                        if (!MenuScreen2.pendingLevelUp) {
                            break;
                        }
                        MenuScreen2.pendingLevelUp = false;
                        GameCanvas.clean();
                        if (LevelUpScreen.instance == null) {
                            LevelUpScreen.instance = new LevelUpScreen();
                        }
                        LevelUpScreen.instance.open(MenuScreen2.instance);
                        break;
                    }
                    case 100: {
                        final byte index = packet.input().readByte();
                        PlayerRoster.players[index].die();
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 101: {
                        EquipListScreen.instance = new EquipListScreen();
                        Vector items = new Vector<>();
                        PlayerInfo me = TerrainMidlet.myInfo;
                        final byte count = packet.input().readByte();
                        for (int n = 0; n < count; n++) {
                            int idItem = packet.input().readInt();
                            byte groupId = packet.input().readByte();
                            byte itemId = packet.input().readByte();
                            short code = packet.input().readShort();
                            String name = packet.input().readUTF();
                            byte abilityCount = packet.input().readByte();
                            long[] array = new long[abilityCount];
                            for (int i = 0; i < abilityCount; i++) {
                                array[i] = packet.input().readLong();
                            }
                            byte state = packet.input().readByte();
                            byte rarity = packet.input().readByte();
                            byte vipLevel = packet.input().readByte();
                            int plusLevel = packet.input().readUnsignedByte();
                            byte lockType = packet.input().readByte();
                            new StringBuffer("[ca] vip I= ").append(vipLevel).append(" level= ").append(plusLevel);
                            ItemInfo3 nItem = GlassSlots.findGlass(groupId, itemId, code);
                            nItem.plusLevel = plusLevel;
                            ItemInfo3 sI = new ItemInfo3();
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
                            sI.name = nItem.name + (nItem.plusLevel == 0 ? "" : " " + nItem.plusLevel);
                            sI.slot = idItem;
                            sI.itemLevel = nItem.itemLevel;
                            new StringBuffer("[ca] tam level= ").append(sI.itemLevel);
                            sI.rarity = rarity;
                            sI.vipLevel = vipLevel;
                            me.updateEquipment();
                            sI.updateStats();
                            sI.setAbilities(array);
                            items.addElement(sI);
                        }
                        for (int i = 0; i < 5; i++) {
                            int slot = packet.input().readInt();
                            ItemInfo3 equipSlots = me.equipSet.items[i];
                            if (equipSlots != null) {
                                equipSlots.slot = slot;
                                me.equippedItemIds[i] = slot;
                            }
                        }
                        if (EquipmentScreen.instance == null) {
                            EquipmentScreen.instance = new EquipmentScreen();
                        }
                        EquipmentScreen.setItems(items);
                        break;
                    }
                    case 102: {
                        final byte resultType = packet.input().readByte();
                        if (resultType == 0) {
                            GameCanvas.clean();
                            EquipmentScreen.instance.onBuySuccess();
                            MenuScreen2.instance.show();
                        }
                        if (resultType == 1) {
                            EquipmentScreen.instance.onSellSuccess();
                            MenuScreen2.instance.show();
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
                            if (GameCanvas.cScreen != EquipListScreen.instance) {
                                EquipmentScreen.instance.reloadEquips();
                                EquipmentScreen.instance.open(MenuScreen2.instance);
                            }
                        }
                        break;
                    }
                    case 103: {
                        Vector entries = new Vector<>();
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
                            ItemInfo3 iItem = GlassSlots.getItem(groupID, itemId, longIdAPK);
                            if (iItem != null) {
                                iItem.name = utf;
                                iItem.state = state;
                                iItem.priceXu = priceXu;
                                iItem.priceLuong = priceLuong;
                                iItem.itemLevel = itemLevel;
                                iItem.groupId = groupID;
                                iItem.selected = false;
                                iItem.listIndex = i;
                                entries.addElement(iItem);
                            }
                        }
                        if (ItemPickScreen.instance == null) {
                            ItemPickScreen.instance = new ItemPickScreen();
                        }
                        ItemPickScreen.instance.setItems(entries);
                        MenuScreen2.instance.refresh();
                        GameCanvas.clean();
                        break;
                    }
                    case 104: {
                        final byte updateType = packet.input().readByte();
                        if (updateType == 0) {
                            int idItem = packet.input().readInt();
                            byte groupId = packet.input().readByte();
                            byte itemId = packet.input().readByte();
                            short code = packet.input().readShort();
                            String isItem = packet.input().readUTF();
                            byte scrollOffset = packet.input().readByte();
                            long[] array = new long[scrollOffset];
                            for (int i = 0; i < scrollOffset; ++i) {
                                array[i] = packet.input().readLong();
                                new StringBuffer("[ca] ability = ").append(array[i]);
                            }
                            byte state = packet.input().readByte();
                            byte vipLevel = packet.input().readByte();
                            int plusLevel = packet.input().readUnsignedByte();
                            byte lockType = packet.input().readByte();
                            ItemInfo3 nItem = GlassSlots.getItem(groupId, itemId, code);
                            nItem.setAbilities(array);
                            ItemInfo3 sI = new ItemInfo3();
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
                            sI.name = isItem + (plusLevel == 0 ? "" : " " + plusLevel);
                            sI.slot = idItem;
                            sI.itemLevel = nItem.itemLevel;
                            sI.vipLevel = vipLevel;
                            sI.rarity = 3;
                            for (int i = 0; i < 5; i++) {
                                sI.xTouch[i] = nItem.xTouch[i];
                                sI.statBonuses[i] = nItem.statBonuses[i];
                                sI.statLimits[i] = nItem.statLimits[i];
                            }
                            ItemInfo3 equipNew = me.equipSet.items[sI.slot];
                            if (equipNew != null && equipNew.id == sI.id) {
                                equipNew.slot = idItem;
                            }
                            EquipmentScreen.instance.addItem(sI);
                        }
                        if (updateType == 1) {
                            String skillData = packet.input().readUTF();
                            EquipListScreen.instance.showSkillInfo(skillData);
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
                    case 105: {
                        TerrainMidlet.myInfo.money = packet.input().readLong();
                        TerrainMidlet.myInfo.gems = packet.input().readLong();
                        break;
                    }
                    case 106: {
                        final byte byte18 = packet.input().readByte();
                        GameState.changeTeam(packet.input().readByte(), byte18);
                        break;
                    }
                    case 107: {
                        final byte byte19 = packet.input().readByte();
                        GameState.setItemEffect(packet.input().readByte(), byte19);
                        break;
                    }
                    case 108: {
                        GameState.removeEffect(packet.input().readByte());
                        break;
                    }
                    case 109: {
                        final byte action = packet.input().readByte();
                        final byte walkerId = packet.input().readByte();
                        if (action == 0) {
                            int x = packet.input().readInt();
                            int y = packet.input().readInt();
                            GameState.addWalker(new MovingUnit(walkerId, x, y));
                        }
                        if (action == 1) {
                            GameState.removeWalker(walkerId);
                        }
                        break;
                    }
                    case 110: {
                        final int spins = packet.input().readInt();
                        final byte nReward1 = packet.input().readByte();
                        Vector entries = new Vector<>();
                        for (int i = 0; i < nReward1; ++i) {
                            byte reward1 = packet.input().readByte();
                            byte qty1 = packet.input().readByte();
                            int amount = packet.input().readInt();
                            entries.addElement(new ItemNotice(reward1, qty1, amount));
                        }
                        final byte selected = packet.input().readByte();
                        final int nReward2 = packet.input().readInt();
                        Vector vector2 = new Vector<>();
                        for (int i = 0; i < nReward2; ++i) {
                            byte reward2 = packet.input().readByte();
                            byte qty2 = packet.input().readByte();
                            int amount = packet.input().readInt();
                            vector2.addElement(new ItemNotice(reward2, qty2, amount));
                        }
                        if (spins > 1) {
                            Battle.instance.showMultiSpin(vector2, selected, spins);
                            break;
                        }
                        GameCanvas.clean();
                        Battle.instance.showSpin(entries, selected);
                        synchronized (PacketHandler.lock) {
                            PacketHandler.lock.wait();
                        }
                        break;
                    }
                    case 112: {
                        BetScreen.getItem(12).count = packet.input().readInt();
                        BetScreen.getItem(13).count = packet.input().readInt();
                        BetScreen.getItem(14).count = packet.input().readInt();
                        BetScreen.getItem(15).count = packet.input().readInt();
                        break;
                    }
                    case 113: {
                        final byte whoAngry = packet.input().readByte();
                        final byte angry = packet.input().readByte();
                        new StringBuffer("[ca] index= ").append(whoAngry).append(" angry= ").append(angry);
                        PlayerRoster.players[whoAngry].setAngry(angry);
                        break;
                    }
                    case 115: {
                        short iconId = packet.input().readShort();
                        short lengByte = packet.input().readShort();
                        byte[] byteSheet = new byte[lengByte];
                        packet.input().bytesRead(byteSheet, 0, lengByte);
                        Image map = Image.createImage(byteSheet, 0, lengByte);
                        ListEntry data = new ListEntry();
                        data.id = iconId;
                        data.image = map;
                        if (!GameCanvas.iconCache.contains(iconId)) {
                            GameCanvas.iconCache.add(data);
                        }
                        NetworkEventHandler.setEpisodeImage(iconId, map);
                        break;
                    }
                    case 116: {
                        GameCanvas.clean();
                        final byte b = packet.input().readByte();
                        final Vector entries = new Vector<>();
                        while (packet.input().available() > 0) {
                            ListEntry data = new ListEntry();
                            data.id = packet.input().readShort();
                            data.name = packet.input().readUTF();
                            data.difficulty = (byte) packet.input().readUnsignedByte();
                            data.stars = (byte) packet.input().readUnsignedByte();
                            data.description = packet.input().readUTF();
                            data.money = packet.input().readInt();
                            data.gems = packet.input().readInt();
                            data.cup = packet.input().readInt();
                            new StringBuffer("[ca] money2= ").append(data.gems).append(" cup= ").append(data.cup);
                            data.status = packet.input().readByte();
                            data.mode = packet.input().readByte();
                            data.reward = packet.input().readUTF();
                            entries.addElement(data);
                        }
                        ItemListScreen.instance.open(GameCanvas.cScreen);
                        ItemListScreen.instance.setEpisodes(b, entries);
                        break;
                    }
                    case 117: {
                        GameCanvas.clean();
                        ListEntry data = new ListEntry();
                        data.id = packet.input().readShort();
                        data.name = packet.input().readUTF();
                        data.difficulty = (byte) packet.input().readUnsignedByte();
                        data.stars = (byte) packet.input().readUnsignedByte();
                        data.description = packet.input().readUTF();
                        data.money = packet.input().readInt();
                        data.gems = packet.input().readInt();
                        data.cup = packet.input().readInt();
                        data.bestScore = packet.input().readInt();
                        data.timeSuffix = packet.input().readInt();
                        data.status = packet.input().readByte();
                        data.mode = packet.input().readByte();
                        data.reward = packet.input().readUTF();
                        data.story = packet.input().readUTF();
                        final byte rewardCount = packet.input().readByte();
                        data.rewardNames = new String[rewardCount];
                        data.rewardValues = new int[rewardCount];
                        for (int i = 0; i < rewardCount; i++) {
                            data.rewardNames[i] = packet.input().readUTF();
                            data.rewardValues[i] = packet.input().readInt();
                        }
                        ItemListScreen detail = ItemListScreen.last;
                        detail.data = data;
                        detail.open(GameCanvas.cScreen);
                        break;
                    }
                    case 118: {
                        byte room = packet.input().readByte();
                        Vector vector2 = new Vector<>();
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
                            pm.destY = packet.input().readUnsignedByte();
                            pm.honor = packet.input().readInt();
                            pm.updateLevelInfo();
                            final short[] array = new short[5];
                            for (int i = 0; i < 5; ++i) {
                                short equip = packet.input().readShort();
                                array[i] = equip;
                                pm.equips[pm.characterIndex][i] = equip;
                                pm.updateEquipment();
                            }
                            pm.title = packet.input().readUTF();
                            pm.motto = packet.input().readUTF();
                            vector2.addElement(pm);
                        }
                        this.listener.onRoomPlayers(room, vector2);
                        break;
                    }
                    case 119: {
                        packet.input().readByte();
                        byte whoRec = packet.input().readByte();
                        final byte caseTalk = packet.input().readByte();
                        final String s2 = PlayerRoster.players[whoRec].name;
                        if (caseTalk == 0) {
                            int s4 = packet.input().readUnsignedShort();
                            final String s5 = s2 + ": +" + s4 + Strings.moneyUnit();
                            Vector widgets = GameState.instance.widgets;
                            widgets.addElement(new FloatingText(s5, null));
                        }
                        if (caseTalk == 1) {
                            final byte itemType = packet.input().readByte();
                            final byte quantity = packet.input().readByte();
                            final String s6 = s2 + " : +" + quantity + "x " + UnitType.nameTable[itemType];
                            Vector widgets = GameState.instance.widgets;
                            widgets.addElement(new FloatingText(s6, null));
                        }
                        if (caseTalk == 2) {
                            ItemInfo3 dataAddFormat = GlassSlots.getItem(packet.input().readByte(),
                                    packet.input().readByte(), packet.input().readShort());
                            final String s8 = s2 + " : +" + packet.input().readUTF();
                            GameState.instance.widgets.addElement(new FloatingText(s8, dataAddFormat));
                        }
                        if (caseTalk == 3) {
                            final byte addExp = packet.input().readByte();
                            final String s11 = s2 + " : +" + addExp + "xp";
                            Vector widgets = GameState.instance.widgets;
                            widgets.addElement(new FloatingText(s11, null));
                        }
                        if (caseTalk == 4) {
                            final String s2temp = packet.input().readUTF();
                            Vector widgets = GameState.instance.widgets;
                            final String s11 = "+ " + s2temp;
                            widgets.addElement(new FloatingText(s11, null));
                        }
                        break;
                    }
                    case 120: {
                        byte idImg = packet.input().readByte();
                        int lengTh = packet.input().readInt();
                        if (lengTh < 0 || lengTh > packet.input().available()) {
                            throw new IOException("Invalid data length: " + lengTh);
                        }
                        byte[] byteSheet2 = new byte[lengTh];
                        packet.input().bytesRead(byteSheet2, 0, lengTh);
                        GameCanvas.SaveRms("bigImage" + idImg, byteSheet2);
                        GlassSlots.glassImagesA[idImg] = Image.createImage(byteSheet2, 0, lengTh);
                        new StringBuffer("[ca] idIMg= ").append(idImg).append(" nBig= ").append(GameCanvas.bigImageCount);
                        LoginForm.progressTo = idImg + 90;
                        if (idImg == 9) {
                            LoginForm.updating = false;
                            MessageSender.getInstance().requestData((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.listener.onResourcesLoaded();
                        }
                        break;
                    }
                    case 121: {
                        boolean c20 = packet.input().readBoolean();
                        String cfee = packet.input().readUTF();
                        String cdata = packet.input().readUTF();
                        new StringBuffer("[ca] conten= ").append(cfee).append(" sms= ").append(cdata);
                        this.listener.onSmsInfo(cfee, c20, cdata);
                        break;
                    }
                    case 122: {
                        final Vector items = new Vector<>();
                        byte b = packet.input().readByte();
                        if (b == 0) {
                            while (packet.input().available() > 0) {
                                final WebLink ws = new WebLink();
                                ws.id = packet.input().readUTF();
                                ws.content = packet.input().readUTF();
                                ws.url = packet.input().readUTF();
                                items.addElement(ws);
                                new StringBuffer("[ca] id= ").append(ws.id).append(" content=").append(ws.content)
                                        .append(" url: ").append(ws.url);
                            }
                            this.listener.onWebLinks(items);
                        }
                        if (b == 2) {
                            final String addr = packet.input().readUTF();
                            final String message = packet.input().readUTF();
                            this.listener.onOpenLink(addr, message);
                        }
                        break;
                    }
                    case 123: {
                        ListItem item = new ListItem();
                        item.title = packet.input().readUTF() + " " + Strings.titleSuffix();
                        item.content = packet.input().readUTF();
                        this.listener.onListItem(item);
                        break;
                    }
                    case 124: {
                        byte whoRec = packet.input().readByte();
                        byte whoTar = packet.input().readByte();
                        PlayerRoster.players[whoRec].setTarget(whoTar);
                        Unit pWhoAtk = PlayerRoster.players[whoRec];
                        pWhoAtk.faceTowards(PlayerRoster.players[whoTar].this, pWhoAtk.this);
                        if (GameCanvas.cScreen == GameState.instance) {
                            synchronized (PacketHandler.lock) {
                                PacketHandler.lock.wait();
                            }
                        }
                        break;
                    }
                    case 125: {
                        byte typeFind = packet.input().readByte();
                        if (typeFind == 0) {
                            byte m = packet.input().readByte();
                            for (int i = 0; i < m; i++) {
                                final long longIDApk = packet.input().readLong();
                                final int labels = packet.input().readInt();
                                final String s = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                new StringBuffer("[ca] id= ").append(longIDApk).append("numb= ").append(labels)
                                        .append("nName= ").append(s).append(" mDetail= ").append(description);
                                ItemInfo3 evenItem = new ItemInfo3();
                                evenItem.id = longIDApk;
                                evenItem.name = s;
                                evenItem.description = description;
                                evenItem.available = true;
                                evenItem.imageKey = longIDApk;
                                evenItem.count = labels;
                                if (evenItem.icon == null) {
                                    if (ItemRegistry.contains(longIDApk)) {
                                        evenItem.icon = ItemRegistry.get(longIDApk);
                                    } else {
                                        MessageSender.getInstance().requestIcon((byte) 0, longIDApk, (byte) -1);
                                    }
                                }
                                EquipmentScreen.addEventItem(evenItem);
                            }
                        }
                        break;
                    }
                    case 126: {
                        byte iconType = packet.input().readByte();
                        long iconId = packet.input().readLong();
                        short mid2 = packet.input().readShort();
                        new StringBuffer("[ca] Get material Icon ").append(iconId).append(" lent= ").append(mid2);
                        if (mid2 <= 0) {
                            break;
                        }
                        byte[] points = new byte[mid2];
                        packet.input().bytesRead(points, 0, mid2);
                        Image byteSheet = Image.createImage(points, 0, mid2);
                        if (iconType == 0) {
                            ItemRegistry.add(new TimedImage2(iconId, byteSheet));
                            EquipmentScreen.instance.setIcon(iconId, byteSheet);
                        }
                        if (iconType == 1) {
                            ItemRegistry.add(new TimedImage2(iconId, byteSheet));
                            if (InventoryScreen.instance != null) {
                                InventoryScreen.instance.setIcon(iconId, byteSheet);
                            }
                            if (ShopEventScreen.instance != null) {
                                ShopEventScreen.instance.setIcon(iconId, byteSheet);
                            }
                        }
                        if (iconType == 2) {
                            GameState.menuState.setIcon(iconId, byteSheet);
                        }
                        if (iconType == 3) {
                            byte slot = packet.input().readByte();
                            SlotGridPanel.instance.getSlot(slot).image = byteSheet;
                        }
                        if (iconType == 4) {
                            byte formulaIndex = packet.input().readByte();
                            ItemData3 formula = ItemMenu.instance.getFormula(formulaIndex);
                            for (int i = 0; i < formula.materialIcons.length; i++) {
                                if (formula.materialIds[i] == iconId) {
                                    formula.materialIcons[i] = byteSheet;
                                }
                            }
                        }
                        break;
                    }
                    case 127: {
                        CaptchaManager.bytesRead(packet.input());
                        break;
                    }
                    case -26: {
                        final String agent = packet.input().readUTF();
                        final byte changingVolume = packet.input().readByte();
                        new StringBuffer("[ca] agent= ").append(agent).append(" provider= ").append(changingVolume);
                        TerrainMidlet.changingVolume = changingVolume;
                        GameUtils.saveByte("provider", changingVolume);
                        GameUtils.recordName("agent", agent);
                        break;
                    }
                    case -25: {
                        final int intNApk = packet.input().readInt();
                        GameCanvas.sendYesNo(packet.input().readUTF(), new SendSignalAction(intNApk));
                        break;
                    }
                    case -24: {
                        final int amount = packet.input().readInt();
                        TerrainMidlet.myInfo.honor = packet.input().readInt();
                        if (GameCanvas.cScreen == GameState.instance) {
                            byte me = GameState.playerIndex;
                            if (PlayerRoster.players[me] != null) {
                                PlayerRoster.players[me].showHonor(amount);
                            }
                        }
                        break;
                    }
                    case -23: {
                        GameCanvas.clean();
                        Vector quests = new Vector<>();
                        while (packet.input().available() > 0) {
                            LevelData quest = new LevelData();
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
                    case -22: {
                        ItemListScreen.last.data.money = packet.input().readInt();
                        ItemListScreen.last.data.gems = packet.input().readInt();
                        break;
                    }
                    case -19: {
                        byte size = packet.input().readByte();
                        for (int i = 0; i < size; i++) {
                            byte roomId = packet.input().readByte();
                            String name = packet.input().readUTF();
                            byte lv = packet.input().readByte();
                            ItemListScreen2.instance.setRoomName(roomId + lv + 1, name);
                        }
                        break;
                    }
                    case -18: {
                        if (packet.input().readByte() == 0) {
                            GameCanvas.show(packet.input().readUTF(), new BackAction());
                            break;
                        }
                        ItemMenu.instance.items.removeAllElements();
                        GameCanvas.clean();
                        long formulaId = packet.input().readLong();
                        byte nFormular = packet.input().readByte();
                        new StringBuffer("[ca] feId: ").append(formulaId).append(" nFomular= ").append(nFormular);
                        for (int j = 0; j < nFormular; ++j) {
                            ItemData3 mi = new ItemData3();
                            long resultId = packet.input().readLong();
                            final String s15 = packet.input().readUTF();
                            final byte lvRequire = packet.input().readByte();
                            final byte gun = packet.input().readByte();
                            final byte typeFomula = packet.input().readByte();
                            new StringBuffer("[ca] id item create= ").append(resultId).append(" type Fomula= ")
                                    .append(typeFomula).append(" gun= ").append(gun).append(" lvRequire: ")
                                    .append(lvRequire);
                            ItemInfo3 winner = GlassSlots.findGlass(gun, typeFomula, resultId);
                            mi.resultItem = winner;
                            winner.name = s15;
                            mi.requiredLevel = lvRequire;
                            mi.formulaId = formulaId;
                            final byte materialCount = packet.input().readByte();
                            mi.materialIcons = new Image[materialCount];
                            mi.materialCounts = new String[materialCount];
                            mi.materialNames = new String[materialCount];
                            mi.materialIds = new long[materialCount];
                            for (int i = 0; i < materialCount; ++i) {
                                long itemId = packet.input().readLong();
                                final String text = packet.input().readUTF();
                                mi.materialNames[i] = text;
                                if (ItemRegistry.contains(itemId)) {
                                    mi.materialIcons[i] = ItemRegistry.get(itemId);
                                } else {
                                    MessageSender.getInstance().requestIcon((byte) 4, itemId, (byte) j);
                                }
                                mi.materialIds[i] = itemId;
                                long required = packet.input().readLong();
                                final long owned = packet.input().readLong();
                                mi.materialCounts[i] = owned + "/" + required;
                                new StringBuffer("[ca]  Image id= ").append(lvRequire).append(" name= ").append(text)
                                        .append(" numMaterial= ").append(mi.materialCounts[i]);
                            }
                            final long needId = packet.input().readLong();
                            final String needName = packet.input().readUTF();
                            final byte plusLevel = packet.input().readByte();
                            final String second = needName + ((plusLevel == 0) ? "" : " " + plusLevel);
                            final boolean canCraft = packet.input().readBoolean();
                            final boolean unlocked = packet.input().readBoolean();
                            final byte detailCount = packet.input().readByte();
                            mi.details = new String[detailCount];
                            for (int k = 0; k < detailCount; ++k) {
                                mi.details[k] = packet.input().readUTF();
                                new StringBuffer("[ca] detail=").append(mi.details[k]);
                            }
                            mi.detailHeight = detailCount * 18;
                            mi.canCraft = canCraft;
                            ItemInfo3 need = GlassSlots.findGlass(gun, typeFomula, needId);
                            mi.requiredItem = need;
                            need.name = second;
                            mi.unlocked = unlocked;
                            new StringBuffer("[ca] idEquipNeed=").append(needId).append(" equipNeedName=").append(second);
                            ItemMenu.instance.addFormula(mi);
                        }
                        if (GameCanvas.cScreen == EquipListScreen.instance) {
                            ItemMenu.instance.open(EquipListScreen.instance);
                        }
                        if (GameCanvas.cScreen == InventoryScreen.instance) {
                            ItemMenu.instance.open(InventoryScreen.instance);
                        }
                        break;
                    }
                    case -17: {
                        byte data = packet.input().readByte();
                        if (data == -1) {
                            byte seconds = packet.input().readByte();
                            String text = packet.input().readUTF();
                            if (GameCanvas.wdith < 200) {
                                GameCanvas.sendDialog(text);
                            }
                            SlotGridPanel.lines = TextRenderer.instance.wrap(text, GameCanvas.wdith - 80);
                            CountdownTimer countdownTimer = new CountdownTimer();
                            SlotGridPanel.countdownTimer = countdownTimer;
                            countdownTimer.start(seconds);
                            SlotGridPanel.countdownTimer.start();
                            SlotGridPanel.instance.show();
                            break;
                        }
                        if (data == 0) {
                            byte index2 = packet.input().readByte();
                            AnimatedEffect temp = new AnimatedEffect();
                            byte type = packet.input().readByte();
                            long p0 = packet.input().readLong();
                            String p1 = packet.input().readUTF();
                            temp.index = index2;
                            temp.type = type;
                            temp.name = p1;
                            temp.iconId = p0;
                            temp.visible = true;
                            temp.enabled = true;
                            SlotGridPanel.instance.indices[index2] = temp;
                            new StringBuffer("[ca] index= ").append(index2).append("idIcon= ").append(temp.iconId);
                            if (temp.type == 2) {
                                MessageSender.getInstance().requestIcon((byte) 3, (byte) (int) temp.iconId, index2);
                            }
                        }
                        if (data == -2) {
                            for (int i = 0; i < 12; i++) {
                                AnimatedEffect temp2 = new AnimatedEffect();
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
                                    SlotGridPanel grid = SlotGridPanel.instance;
                                    grid.indices[i] = temp2;
                                    grid.slotStates[i] = -1;
                                    if (p2 == 2) {
                                        MessageSender.getInstance().requestIcon((byte) 3, temp2.iconId, (byte) i);
                                    }
                                }
                            }
                            SlotGridPanel grid = SlotGridPanel.instance;
                            grid.instance = true;
                            grid.refresh();
                        }
                        break;
                    }
                    case 19: {
                        packet.input().readShort();
                        final int number = packet.input().readInt();
                        LobbyScreen.instance.setBet(number);
                        break;
                    }
                    case 20: {
                        LobbyScreen.instance.spareList.removeAllElements();
                        long[] respectAll = new long[5];
                        if (GameState.offlineMode) {
                            for (int i = 0; i < 5; i++) {
                                respectAll[i] = packet.input().readShort();
                            }
                        }
                        packet.input().readByte();
                        final byte typeBattle = packet.input().readByte();
                        final long poleMount = packet.input().readShort();
                        byte nPlayer;
                        if (LobbyScreen.mapType == 7) {
                            nPlayer = packet.input().readByte();
                        } else {
                            nPlayer = 8;
                        }
                        long[] memNearX = new long[nPlayer];
                        long[] memNearY = new long[nPlayer];
                        long[] memHealth = new long[nPlayer];
                        for (int i = 0; i < nPlayer; i++) {
                            long x = packet.input().readShort();
                            memNearX[i] = x;
                            if (x != -1) {
                                memNearY[i] = packet.input().readShort();
                                memHealth[i] = packet.input().readLong();
                                System.out.println("[ca] HP=" + memHealth[i] + " X= " + memNearX[i] + " Y= " + memNearY[i]);
                            }
                        }
                        if (GameState.instance == null) {
                            GameState.instance = new GameState();
                        }
                        if (!GameState.offlineMode) {
                            GameState.instance.setup(typeBattle, memNearX, memNearY, memHealth, poleMount);
                            GameState.instance.open(LobbyScreen.instance);
                        } else {
                            MenuScreen2.startOfflineBattle(typeBattle, memNearX, memNearY, memHealth, respectAll);
                        }
                        if (LobbyScreen.instance.items[4] >= 0) {
                            BetScreen.getItem(12).count--;
                        }
                        if (LobbyScreen.instance.items[5] >= 0) {
                            BetScreen.getItem(13).count--;
                        }
                        if (LobbyScreen.instance.items[6] >= 0) {
                            BetScreen.getItem(14).count--;
                        }
                        if (LobbyScreen.instance.items[7] >= 0) {
                            BetScreen.getItem(15).count--;
                        }
                        GameCanvas.clean();
                        GameCanvas.bonusTimer.active = false;
                        BulletSpawner.reset();
                        GameCanvas.sendDialog(Strings.showProgress());
                        awaitingReply = true;
                        break;
                    }
                    case 21: {
                        final byte nIndex = packet.input().readByte();
                        final short nNewX = packet.input().readShort();
                        final short nNewY = packet.input().readShort();
                        Unit pr = PlayerRoster.players[nIndex];
                        pr.BulletSpawner = nNewX;
                        pr.targetY = nNewY;
                        if (pr.this == nNewX && pr.startY == nNewY) {
                            break;
                        }
                        PlayerRoster.moveTo(nIndex, nNewX, nNewY);
                        if (nIndex != GameState.playerIndex && !PlayerRoster.players[nIndex].isBot) {
                            synchronized (PacketHandler.lock) {
                                PacketHandler.lock.wait();
                            }
                        }
                        break;
                    }
                    case 24: {
                        final byte nextid = packet.input().readByte();
                        Unit.shooting = false;
                        PlayerRoster.nextTurn(nextid);
                        GameState.turnTimer.elapsed = 0;
                        if (awaitingReply) {
                            awaitingReply = false;
                            GameCanvas.clean();
                        }
                        break;
                    }
                    case 25: {
                        final byte windForce = packet.input().readByte();
                        final byte windDirection = packet.input().readByte();
                        GameState.changeWind(windForce, windDirection);
                        new StringBuffer("[ca] Nhan Message: CHANGE WIND: ").append(windForce).append(" : ")
                                .append(windDirection);
                        break;
                    }
                    case 26: {
                        byte g = packet.input().readByte();
                        byte angle = packet.input().readByte();
                        PlayerRoster.players[g].changeAngle(angle, true, 0);
                        break;
                    }
                    case 27: {
                        byte count = packet.input().readByte();
                        for (int n = 0; n < count; n++) {
                            byte kind = packet.input().readByte();
                            if (kind == 0) {
                                int slot = packet.input().readInt();
                                final long expire = packet.input().readLong();
                                EquipmentScreen.instance.updateExpire(slot, expire);
                                EquipListScreen.instance.updateExpire(slot, expire);
                            } else if (kind == 2) {
                                final int slot = packet.input().readInt();
                                final byte abilityCount = packet.input().readByte();
                                final long[] resist = new long[abilityCount];
                                for (int i = 0; i < abilityCount; ++i) {
                                    resist[i] = packet.input().readLong();
                                }
                                final byte rarity = packet.input().readByte();
                                final byte state = packet.input().readByte();
                                final byte lockUp = packet.input().readByte();
                                ItemInfo3 mi = null;
                                if (GameCanvas.cScreen == EquipListScreen.instance) {
                                    mi = EquipListScreen.instance.findGlass(slot);
                                }
                                if (GameCanvas.cScreen == EquipmentScreen.instance) {
                                    mi = EquipmentScreen.instance.findGlass(slot);
                                }
                                mi.setAbilities(resist);
                                mi.rarity = rarity;
                                mi.lockType = lockUp;
                                mi.state = state;
                                if (GameCanvas.cScreen == EquipListScreen.instance) {
                                    EquipListScreen.instance.refreshList();
                                }
                                if (GameCanvas.cScreen == EquipmentScreen.instance) {
                                    EquipmentScreen.instance.refreshList();
                                }
                                PlayerInfo nE = TerrainMidlet.myInfo;
                                ItemInfo3 eW = nE.equipSet.items[mi.slot];
                                if (eW != null && eW.slot == mi.slot) {
                                    eW.copyFrom(mi);
                                    nE.recalcEquipStats();
                                }
                                EquipmentScreen.instance.updateDetail();
                            } else if (kind == 1) {
                                final long itemId = packet.input().readLong();
                                final String name = packet.input().readUTF();
                                final String description = packet.input().readUTF();
                                final ItemInfo3 mi = new ItemInfo3();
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
                                final ItemInfo3 mi = new ItemInfo3();
                                mi.id = itemId;
                                mi.count = itemCount;
                                mi.name = name;
                                mi.description = description;
                                mi.available = true;
                                EquipmentScreen.addMaterial(mi, true);
                            }
                        }
                        EquipListScreen.instance.refresh();
                        break;
                    }
                    case 32: {
                        this.listener.onJoinResult(packet.input().readByte());
                        break;
                    }
                    case 33: {
                        this.listener.onJoinResult(packet.input().readByte());
                        break;
                    }
                    case 34: {
                        if (packet.input().readInt() == -1) {
                            GameCanvas.sendDialog(Strings.notFoundMessage());
                            break;
                        }
                        final String sss = packet.input().readUTF();
                        final long money = packet.input().readLong();
                        final long level = packet.input().readLong();
                        final byte levelPercent = packet.input().readByte();
                        final long gems = packet.input().readLong();
                        final int wins = packet.input().readInt();
                        final int losses = packet.input().readInt();
                        final int destY = packet.input().readInt();
                        CharacterStatsScreen xTouch = CharacterStatsScreen.instance;
                        xTouch.level = level;
                        xTouch.levelPercent = levelPercent;
                        xTouch.money = money;
                        xTouch.gems = gems;
                        xTouch.wins = wins;
                        xTouch.losses = losses;
                        xTouch.destY = destY;
                        xTouch.clanName = packet.input().readUTF();
                        if (GameCanvas.iconCache.contains(TerrainMidlet.myInfo.clanId)) {
                            CharacterStatsScreen.instance.clanIcon = GameCanvas.iconCache.getImage(TerrainMidlet.myInfo.clanId);
                        } else {
                            MessageSender.getInstance().requestClanIcon(TerrainMidlet.myInfo.clanId);
                        }
                        final String text = Strings.clanLabel() + ": " + sss + ". " + Strings.fundLabel() + ": " + money
                                + Strings.moneyUnit() + "-" + gems + Strings.goldUnit() + ". Level:" + level + "+"
                                + levelPercent + "%";
                        if (GameCanvas.cScreen == LobbyScreen.instance) {
                            GameCanvas.sendDialog(text);
                            break;
                        }
                        GameCanvas.clean();
                        CharacterStatsScreen.instance.show();
                        break;
                    }
                    case 45: {
                        this.listener.onAlert(packet.input().readUTF());
                        break;
                    }
                    case 46: {
                        if (Unit.debugMode) {
                            this.listener.onDebugMessage(packet.input().readUTF());
                        }
                        break;
                    }
                    case 47: {
                        packet.input().readUTF();
                        break;
                    }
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
