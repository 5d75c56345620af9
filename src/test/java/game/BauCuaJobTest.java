package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bau cua table as the program joins it: seated by the waiting room message (8), a round opened
 * by the table's message (-98 sub 0) keeps the table's own commands through the frame's tick, a
 * bet key sends the bets (-98 sub 1), and the dice (-98 sub 4) and payouts (-98 sub 5) end it.
 */
public class BauCuaJobTest {

    @BeforeClass
    public static void setUp() {
        ServerListsTest.setUp();
    }

    @Test
    public void aRoundTakesABetAndShowsTheDiceAndPayouts() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        BankerGame table = takeTable(bytes, out, 21, 20, true); // the owner, then this player (20)
        assertSame(table, GameCanvas.cScreen);

        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        bytes.reset();
        out.writeByte(0);
        out.writeByte(1); // betting
        out.writeByte(0); // banker seat
        out.writeInt(15);
        ServerListsTest.receive(-98, out, bytes);
        table.tick();
        assertEquals("Cược", table.centerCommand.label);

        GameCanvas.inputKey[5] = true; // a chip on the cursor's slot, the first
        table.update();
        assertArrayEquals(new byte[] {-98, 1, 1, 0, 0, 0, 0, 0}, sent.toByteArray());

        bytes.reset();
        out.writeByte(4);
        out.write(new byte[] {0, 2, 2});
        ServerListsTest.receive(-98, out, bytes);
        bytes.reset();
        out.writeByte(5);
        for (int seat = 0; seat < 8; seat++) {
            out.writeLong(seat == 1 ? 3000 : seat == 0 ? -3000 : 0);
        }
        ServerListsTest.receive(-98, out, bytes);
        assertArrayEquals(new int[] {1, 0, 2, 0, 0, 0}, (int[]) field(table, "diceCounts"));
        assertEquals(3000, ((long[]) field(table, "payouts"))[1]);
        assertTrue((Boolean) field(table, "rolled"));
    }

    @Test
    public void theOwnersStartIsSentOnlyWhenTheMoneyCoversTheBet() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        BankerGame table = takeTable(bytes, out, 20, 21, false); // this player (20) owns the table
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        table.centerCommand.action.execute(); // the owner's: 500 xu for a bet of 1000: only the notice
        assertEquals(0, sent.size());
        TerrainMidlet.myInfo.money = 5000;
        table.centerCommand.action.execute();
        assertArrayEquals(new byte[] {20}, sent.toByteArray());
    }

    /**
     * Logs in as player 20 with 500 xu and takes a bau cua table of bet 1000 (8) whose two seats
     * hold the given ids; the first seat is ready as given, the second is not.
     */
    private static BankerGame takeTable(ByteArrayOutputStream bytes, DataOutputStream out, int firstId, int secondId,
            boolean firstReady) throws Exception {
        out.writeInt(20);
        out.writeLong(500);
        out.writeLong(5);
        LoginJobTest.writeRestOfLogin(out);
        ServerListsTest.receive(3, out, bytes);
        bytes.reset();
        out.writeInt(12);
        out.writeInt(1000);
        out.writeShort(0);
        for (int seat = 0; seat < 8; seat++) {
            out.writeInt(seat == 0 ? firstId : seat == 1 ? secondId : -1);
            if (seat < 2) {
                out.writeShort(0);
                out.writeUTF("p" + seat);
                out.writeLong(500);
                out.writeLong(3);
                out.writeByte(0);
                for (int i = 0; i < 5; i++) {
                    out.writeShort(0);
                }
                out.writeBoolean(seat == 0 && firstReady);
                out.writeBoolean(true);
            }
        }
        ServerListsTest.receive(8, out, bytes);
        return BankerGame.instance2;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = BankerGame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
