/*
 * Plays a bau cua round, waiting-room chat and map choice by building server packets, feeding them
 * to MessageHandler, and checking the packets the screens send back over the captured connection.
 * setUp fixes this player's id as 1. joinRoom's packet puts id 1 in the second seat behind owner
 * id 2, so this player is never the owner. The bauCua flag is written as each seat's second
 * boolean, and with it set to true, RoomScreen.instance is a BauCuaTable. Every bau cua event
 * arrives as type -98, and its first byte selects the event.
 */
package game0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** game0's bau cua table (a round from ready to payouts), the waiting room's chat and map choice. */
public class Game0TableChatJobsTest {
    private static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::addElement);
        // Id 1 matches the second seat that joinRoom writes, so this player is not the owner.
        TerrainMidlet.myInfo.id = 1;
    }

    /** A waiting room (8) with a bet of 2, owned by id 2 (the first seat), this player (id 1) in the second. */
    private static void joinRoom(boolean bauCua) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The owner is 2, the bet is 2, then a short 0. The seats follow, id 2 first and then id
        // 1.
        out.writeInt(2);
        out.writeInt(2);
        out.writeShort(0);
        for (int id = 2; id > 0; id--) {
            out.writeInt(id);
            out.writeShort(0);
            out.writeUTF("p" + id);
            out.writeLong(1000);
            out.writeLong(1);
            out.writeByte(0);
            for (int i = 0; i < 5; i++) {
                out.writeShort(0);
            }
            out.writeBoolean(true);
            // The flag is written as each seat's second boolean. With true, the room becomes a
            // BauCuaTable.
            out.writeBoolean(bauCua);
        }
        // Six empty seats (-1) follow the two filled ones, making eight seats.
        for (int i = 0; i < 6; i++) {
            out.writeInt(-1);
        }
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 8, bytes.toByteArray()));
    }

    private static void receive(int type, byte... payload) {
        MessageHandler.instance.onPacket(new PacketBuffer((byte) type, payload));
    }

    @Test
    public void aBauCuaRoundRunsFromReadyToThePayouts() throws Exception {
        joinRoom(true);
        BauCuaTable table = (BauCuaTable) RoomScreen.instance;
        assertSame(table, BauCuaTable.instance4);
        assertSame(table, GameCanvas.cScreen);
        assertEquals("Sẵn sàng", table.Current.label);

        sent.clear();
        // Because this player is not the owner, the action sends ready (16) with payload {1}
        // rather than a start.
        table.Current.action.run();                      // not the owner: ready, not start
        assertEquals(16, sent.lastElement().type);
        assertArrayEquals(new byte[] {1}, sent.lastElement().toByteArray());
        // The int 1 and then ready byte 1 mark player 1 as ready.
        receive(16, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1);
        assertTrue(TerrainMidlet.myInfo.ready);

        receive(-98, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 15);
        assertEquals("Cược", table.Current.label);        // betting is open

        GameCanvas.inputKey[5] = true;                     // fire puts a chip on the cursor's animal
        table.update();
        assertEquals(-98, sent.lastElement().type);
        // Event 1 followed by six bytes, one per animal. A single chip sits on the first animal,
        // where the cursor is.
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 0, 0}, sent.lastElement().toByteArray());

        // Event 1 carries a seat byte, 0 here, and then six per-animal counts. Seat 0 has bets and
        // seat 2 has none.
        receive(-98, (byte) 1, (byte) 0, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        assertTrue(table.hasBets(0));
        assertFalse(table.hasBets(2));
        receive(-98, (byte) 4, (byte) 1, (byte) 3, (byte) 4);
        ByteArrayOutputStream payouts = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payouts);
        // Event 5 is followed by eight longs, one per seat. Only seat 1 gets 300.
        out.writeByte(5);
        for (int i = 0; i < 8; i++) {
            out.writeLong(i == 1 ? 300 : 0);
        }
        MessageHandler.instance.onPacket(new PacketBuffer((byte) -98, payouts.toByteArray()));

        table.resetGame();                                 // the round's end clears the bets
        assertFalse(table.hasBets(0));
        // Ready byte 0 for player 1 lets updateMenu put "Sẵn sàng" back on the button.
        receive(16, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0); // the answer to its ready false
        table.updateMenu();
        assertEquals("Sẵn sàng", table.Current.label);
    }

    @Test
    public void aChatLineGoesOutAndTheAnswerShowsOverItsSender() throws Exception {
        joinRoom(false);
        RoomScreen room = RoomScreen.instance;
        GameCanvas.overlays.removeAllElements();
        RoomScreen.chatBox.setText("hello");
        sent.clear();
        // The command sends the typed text as type 9, empties the box, and shows the line over
        // this player's seat.
        new ShopTradeCommand(room).run();
        assertEquals(9, sent.lastElement().type);
        assertEquals("", RoomScreen.chatBox.getText());
        assertEquals(1, GameCanvas.overlays.size());        // own line over this player's seat

        new ShopTradeCommand(room).run();                  // nothing typed: nothing sent
        assertEquals(1, sent.size());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The incoming chat is the sender's id, 2, followed by the text. It adds a second overlay
        // over that sender's seat.
        out.writeInt(2);
        out.writeUTF("Chào bạn");
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 9, bytes.toByteArray()));
        assertEquals(2, GameCanvas.overlays.size());
    }

    @Test
    public void theMapChoiceOpensTheMapGridWhoseKeysPickAndSendTheMap() throws Exception {
        joinRoom(false);
        // Mode 3 is set before the mute button's action runs, and that action opens the map grid.
        BulletManager.mode = 3;
        ItemGridScreen.instance = new ItemGridScreen();   // made by the map icons' download
        RoomScreen.getMuteButton(RoomScreen.instance).action.run();
        ItemGridScreen grid = ItemGridScreen.instance;

        sent.clear();
        GameCanvas.inputKey[6] = true;                    // one Right moves the highlight once
        grid.update();
        grid.update();
        GameCanvas.inputKey[5] = true;                    // fire: OK on the last map
        grid.update();
        assertEquals(75, sent.lastElement().type);
        // The single payload byte is the chosen map, 2.
        assertArrayEquals(new byte[] {2}, sent.lastElement().toByteArray());

        grid.rightCommand.action.run();                   // back to the room
        assertSame(RoomScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void aTappedMapIsPickedByTheFirstTapAndSentByTheSecond() throws Exception {
        joinRoom(false);
        BulletManager.mode = 3;
        ItemGridScreen.instance = new ItemGridScreen();
        RoomScreen.getMuteButton(RoomScreen.instance).action.run();
        ItemGridScreen grid = ItemGridScreen.instance;
        sent.clear();
        for (int tap = 0; tap < 2; tap++) {               // near the right edge of map 2's cell
            GameCanvas.touchX = 195;
            // The start and current y are the same, so the press registers as a tap rather than a
            // drag.
            GameCanvas.yTouch = GameCanvas.touchStartY = 60;
            GameCanvas.onClick = true;
            grid.update();
            GameCanvas.onClick = false;
        }
        assertEquals(75, sent.lastElement().type);
        // Two taps at (195, 60) send map 1 as a single byte.
        assertArrayEquals(new byte[] {1}, sent.lastElement().toByteArray());
        grid.rightCommand.action.run();
    }

    @Test
    public void aChipMoveMovesNoMoreThanItsAmount() throws Exception {
        joinRoom(true);
        BauCuaTable table = (BauCuaTable) RoomScreen.instance;
        receive(-98, (byte) 1, (byte) 1, (byte) 3, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        receive(-98, (byte) 6, (byte) 1, (byte) 0, (byte) 3, (byte) 2);   // seat 1 moves 2 chips to the fourth animal
        // bets is private, so reflection is used to read each seat's per-animal counts.
        java.lang.reflect.Field bets = BauCuaTable.class.getDeclaredField("bets");
        bets.setAccessible(true);
        // Seat 1 started with 3 chips on animal 0. Moving 2 of them to animal 3 leaves 3 − 2 = 1
        // on animal 0 and 2 on animal 3.
        assertArrayEquals(new int[] {1, 0, 0, 2, 0, 0}, ((int[][]) bets.get(table))[1]);
    }
}
