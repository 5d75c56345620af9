package game1;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the bau cua table's messages (command -98, sub type 0..6) into the open table. Each
 * reader takes its fields in the order written beside it.
 */
public final class BauCuaHandler {
    private BauCuaHandler() {
    }

    private static BauCuaScreen table() {
        return BauCuaScreen.instance6;
    }

    /** Table info: phase byte (1 betting, else banker phase), banker seat byte, round time int (s). */
    public static void readTableInfo(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        byte phase = in.readByte();
        byte banker = in.readByte();
        table().setRoundTime(in.readInt());
        table().startPhase(phase, banker);
    }

    /** A seat's bets: seat byte, then six bytes, one per animal. */
    public static void readBetUpdate(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        byte seat = in.readByte();
        byte[] bets = new byte[6];
        in.readFully(bets);
        table().setSeatBets(seat, bets);
    }

    /** A player sits down: seat byte, id int, name utf, money long. */
    public static void readPlayerJoin(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        byte seat = in.readByte();
        PlayerInfo p = new PlayerInfo();
        p.id = in.readInt();
        p.playerId = p.id;
        p.name = in.readUTF();
        p.money = in.readLong();
        table().setEntry(seat, p);
    }

    /** A player leaves: id int. */
    public static void readPlayerLeave(PacketStream packet) throws IOException {
        table().removeId(packet.input().readInt());
    }

    /** The dice: three bytes, the animals rolled. */
    public static void readRoll(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        table().startBetting(in.readByte(), in.readByte(), in.readByte());
    }

    /** Winnings: one long per seat, eight seats. */
    public static void readResult(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        long[] winnings = new long[8];
        for (int i = 0; i < winnings.length; i++) {
            winnings[i] = in.readLong();
        }
        table().setWinnings(winnings);
    }

    /** Chat: sender id int, text utf. */
    public static void readChat(PacketStream packet) throws IOException {
        DataInputStream in = packet.input();
        int sender = in.readInt();
        table().showBubble(sender, in.readUTF());
    }
}
