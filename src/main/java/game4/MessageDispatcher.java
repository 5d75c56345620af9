package game4;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the game server's messages (Connection2's listener) and hands each on to the screens
 * through the MessageListener, GameMessageHandler. Covered here: the login answer (3 success, 4
 * refused), the rooms (6) and a room's boards (7), chat (9), the server's messages and alerts
 * (10, 45, 48), SMS payment (121) and its log-out (2).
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
                    // a skipped flag, name, mode.
                    Vector boards = new Vector();
                    BattleMenu.playerLevel = in.readByte();
                    while (in.available() > 0) {
                        Settings board = new Settings();
                        board.kind = in.readByte();
                        board.high = in.readByte();
                        board.low = in.readByte();
                        board.enabled = in.readBoolean();
                        board.value = in.readInt();
                        in.readBoolean();
                        board.text = in.readUTF();
                        board.slot = in.readByte();
                        boards.addElement(board);
                    }
                    GameCanvas.clean();
                    ItemListScreen3.setItems(boards);
                    ItemListScreen3.instance.enter();
                    break;
                }
                case 9:
                    this.handler.onChatMessage(in.readUTF(), in.readInt());
                    break;
                case 10:
                    this.handler.showMessage(in.readUTF());
                    break;
                case 45:
                    this.handler.showInfo(in.readUTF());
                    break;
                case 48:
                    in.readUTF();
                    this.handler.showInfo(in.readUTF());
                    break;
                case 121: {
                    // SMS payment: whether it is offered, the message text, the number.
                    boolean available = in.readBoolean();
                    String text = in.readUTF();
                    this.handler.onSmsInfo(text, available, in.readUTF());
                    break;
                }
                default:
                    break;
            }
        } catch (IOException e) {
            this.handler.showAlert(Strings.requestFailedMessage());
        }
    }

    /**
     * The login answer: id, money, gold, character, clan, the menu kind; per character whether
     * it is VIP, its VIP equipment if so, and its equipment; 36 shop items (count, coin price,
     * gold price; handed to the shop); characters 4 to 10 (owned, two prices); then the notice,
     * hotline and website.
     */
    static void readLogin(DataInputStream in) throws IOException {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.id = in.readInt();
        me.userId = me.id;
        me.money = in.readLong();
        me.gold = in.readLong();
        me.characterId = in.readByte();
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
        for (int c = 3; c < PlayerInfo.CHARACTERS; c++) {
            in.readByte();
            in.readShort();
            in.readShort();
        }
        GameScreen.notice = in.readUTF();
        in.readUTF();
        NoticeScreen.storeUrl = in.readUTF();
    }
}
