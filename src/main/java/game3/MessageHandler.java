package game3;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads each message the game server sends (the reader thread hands them on) and passes it to
 * the screens: login, notices, chat, the room list, the room's players and the start of a battle.
 * Command numbers: 3 login accepted, 4 login refused, 6 room list, 8 room players, 9 chat,
 * 10 server message, 20 battle start, 45 alert, 71 player status, 121 SMS offer, 122 link.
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
        GameCanvas.sendDialog(Strings.disconnect());
    }

    @Override
    public void onError() {
        onDisconnect();
    }

    @Override
    public void onMessage(StreamBuffer message) {
        try {
            dispatch(message.type, message.getDataInput());
        } catch (IOException e) {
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
                me.money = in.readLong();
                me.luong = in.readLong();
                me.index = in.readByte();
                me.clanId = in.readShort();
                listener.onLoginSuccess();
                break;
            }
            case 4:
                listener.onAlert(in.readUTF());
                break;
            case 6: {
                Vector rooms = new Vector();
                int count = in.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    ActionData room = new ActionData();
                    room.number = in.readUnsignedByte();
                    room.current = in.readUnsignedByte();
                    room.capacity = in.readUnsignedByte();
                    room.amount = in.readInt();
                    room.name = in.readUTF();
                    room.marked = room.current >= room.capacity;
                    rooms.addElement(room);
                }
                GameCanvas.clean();
                GameStrings.setItems(rooms);
                GameStrings.instance.show();
                break;
            }
            case 8: {
                Vector players = new Vector();
                int count = in.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    PlayerInfo player = new PlayerInfo();
                    player.id = in.readInt();
                    player.name = in.readUTF();
                    player.team = in.readByte();
                    player.level = in.readUnsignedByte();
                    player.ready = in.readBoolean();
                    player.money = in.readLong();
                    players.addElement(player);
                }
                GameCanvas.clean();
                PlayerMapScreen.instance.setPlayers(0, 0, players);
                PlayerMapScreen.instance.onEnter();
                PlayerMapScreen.instance.onShow();
                break;
            }
            case 9:
                listener.onChat(in.readUTF(), in.readInt());
                break;
            case 10:
                listener.onMessage(in.readUTF());
                break;
            case 20: {
                byte mode = in.readByte();
                int count = in.readUnsignedByte();
                long[] ids = new long[count];
                long[] teams = new long[count];
                long[] hps = new long[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = in.readLong();
                    teams[i] = in.readLong();
                    hps[i] = in.readLong();
                }
                long bonus = in.readLong();
                PlayerSlots.slotTotal = count;
                if (GameState.instance == null) {
                    GameState.instance = new GameState();
                }
                GameCanvas.clean();
                GameState.instance.startGame(mode, ids, teams, hps, bonus);
                GameState.instance.onShow();
                break;
            }
            case 45:
                listener.onAlert(in.readUTF());
                break;
            case 71:
                listener.onPlayerUpdate(in.readInt(), in.readByte());
                break;
            case 121:
                listener.onSmsOffer(in.readUTF(), in.readBoolean(), in.readUTF());
                break;
            case 122:
                listener.showLink(in.readUTF(), in.readUTF(), in.readByte());
                break;
            default:
                break;
        }
    }
}
