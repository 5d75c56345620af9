package game4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rooms and a room's boards: the server's lists open their screens, a room is chosen by its id. */
public class RoomsJobTest {

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.toast = new Toast();
        GameCanvas.createScreens();
    }

    @Test
    public void theRoomListGroupsRoomsByLevelAndAChosenRoomIsAskedFor() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {5, 1, 0, 0, 3, 0, 0, 1});
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 6, bytes.toByteArray()));

        ListScreen rooms = ListScreen.instance;
        assertSame(rooms, GameCanvas.cScreen);
        // A header row for level 0, room 3, a header for level 1, room 5.
        assertEquals(4, rooms.items.size());
        assertEquals(-1, ((MenuItem) rooms.items.elementAt(0)).headerLevel);
        assertEquals(3, ((MenuItem) rooms.items.elementAt(1)).headerLevel);
        assertEquals(5, ((MenuItem) rooms.items.elementAt(3)).headerLevel);
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        rooms.selected = 3;
        new BuyAction(rooms).run();
        assertEquals(7, sent[0].type);
        assertEquals(5, sent[0].toByteArray()[0]);
        assertEquals(1, BattleMenu.gameMode);
    }

    @Test
    public void aRoomsBoardsOpenTheBoardList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);
        out.writeByte(1);
        out.writeByte(2);
        out.writeByte(4);
        out.writeBoolean(true);
        out.writeInt(1000);
        out.writeBoolean(false);
        out.writeUTF("Bàn 1");
        out.writeByte(0);
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 7, bytes.toByteArray()));

        assertSame(ItemListScreen3.instance, GameCanvas.cScreen);
        assertEquals(3, BattleMenu.playerLevel);
        Settings board = (Settings) ItemListScreen3.items.elementAt(0);
        assertEquals("Bàn 1", board.text);
        assertEquals(4, board.low);
        assertEquals(1000, board.value);
    }
}
