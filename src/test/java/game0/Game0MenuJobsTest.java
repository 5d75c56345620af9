/*
 * Runs game0's post-login screens through their own actions and through the packet handler, with
 * every outgoing packet recorded in a shared vector rather than sent anywhere. Server answers are
 * built by hand as PacketBuffer objects and passed straight to MessageHandler.instance.onPacket.
 * The tests share static state on GameCanvas (inputKey, inputSystem, cScreen) and on
 * TerrainMidlet.myInfo, and reset parts of it by hand. Each test checks which screen became
 * current, the type of the last packet sent, and the fields parsed from a packet.
 */
package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;


/** game0's jobs past the login: server choice, main menu, waiting room, shop quantity buy. */
public class Game0MenuJobsTest {
    /**
     * Static so that setUp can wire it once for the class. Tests clear it before an action and
     * then read lastElement(), so an assertion sees only what that action sent.
     */
    private static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        // The connection just appends each packet to sent, so a test can inspect a packet's type
        // and payload after an action runs.
        PacketSender.getInstance().setConnection(sent::addElement);
    }

    @Test
    public void nameAndPasswordGiveTheServerChoiceWhoseFireKeyLogsIn() {
        LoginScreen login = LoginScreen.instance;
        login.userField.setText("player");
        login.passField.setText("secret");
        // Mover.names is set to a one-entry array only for this action and is set back to null
        // afterward, so the static value does not reach later tests.
        Mover.names = new String[] {"Stand-in"};
        new ValidateNameAction(login).run();
        assertTrue(login.centerCommand.action instanceof ServerSelectAction);
        Mover.names = null;
    }

    @Test
    public void fireOnTheTabRowOpensTheQuitPromptAndTheLeftKeyTheTab() {
        Director.loadLabels(0);
        Director menu = new Director();
        GameCanvas.inputKey[5] = true;
        menu.update();
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
        // Takes the quit prompt out of GameCanvas.inputSystem before the second key press, so that
        // press is not handled by the prompt.
        GameCanvas.inputSystem = null;
        GameCanvas.inputKey[12] = true;
        menu.update();
        for (int i = 0; i < 8; i++) {
            menu.tick();
        }
        assertTrue(menu.centerCommand.action instanceof SelectHandler);
    }

    @Test
    public void theQuitPromptsSaveSendsLeaveAndTheAnswerLogsOut() {
        Director menu = new Director();
        menu.show();
        new ShowOptionsAction(menu).run();
        sent.clear();
        // (byte) 252 is -4 as a signed byte, which is the value the assertion compares against the
        // packet's type field.
        GameCanvas.dialogScreen.leftCommand.action.run();
        assertEquals((byte) 252, sent.lastElement().type);
        // An empty type-2 packet is the answer that takes the screen back to the login screen.
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 2, new byte[0]));
        assertSame(LoginScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void joiningARoomSeatsThePlayersInTheWaitingRoom() throws Exception {
        // Setting this player's id to 7 makes the seat written with id 7 below count as this
        // player's seat, so getMyIndex gives 0.
        TerrainMidlet.myInfo.id = 7;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(7);                          // the owner
        out.writeInt(3);                          // the table's bet
        // These two zero bytes fill the same two bytes that Game0TableChatJobsTest's joinRoom
        // writes as one short 0.
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(7);
        out.writeShort(0);
        out.writeUTF("player");
        out.writeLong(5000);
        out.writeLong(2);
        // This byte becomes me.weaponType, which the test checks is 1.
        out.writeByte(1);
        // The five shorts are 10 through 14. The last one, 10 + 4 = 14, is the value read back as
        // stats[1][4].
        for (int i = 0; i < 5; i++) {
            out.writeShort(10 + i);
        }
        out.writeBoolean(true);
        out.writeBoolean(false);
        // An id of -1 marks the next seat as empty, which the test checks on elementAt(1).
        out.writeInt(-1);

        MessageHandler.instance.onPacket(new PacketBuffer((byte) 8, bytes.toByteArray()));

        RoomScreen room = RoomScreen.instance;
        assertSame(room, GameCanvas.cScreen);
        assertEquals(3, RoomScreen.getRoomId(room));   // the bet the room draws
        assertEquals(7, RoomScreen.getSelectedId(room));
        assertEquals(0, RoomScreen.getMyIndex(room));
        PlayerInfo me = (PlayerInfo) room.players.elementAt(0);
        assertEquals("player", me.name);
        assertEquals(14L, me.stats[1][4]);
        assertEquals(1, me.weaponType);           // the character the seat is drawn with
        assertEquals(-1, ((PlayerInfo) room.players.elementAt(1)).id);

        // the owner's right soft key starts the battle
        Vector items = new Vector();
        // SpinScreen's item list gets 36 entries before the room ticks and before its right soft
        // key is run.
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, 0, 0, 0));
        }
        SpinScreen.setItems(items);
        room.tick();
        sent.clear();
        room.rightCommand.action.run();
        assertEquals(20, sent.lastElement().type);   // the start, as the bau cua table's owner (ClickCommand)

        // "Đổi chỗ" sends 71; the answer 71 moves player 7 to seat 1 and leaves seat 0 empty
        assertEquals("Đổi chỗ", RoomScreen.getReadyButton(room).label);
        RoomScreen.getReadyButton(room).action.run();
        assertEquals(71, sent.lastElement().type);
        // The payload is the int 7 (bytes 0,0,0,7) followed by the seat byte 1. Player 7 moves
        // from seat 0 to seat 1, and seat 0 is left with id -1.
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 71, new byte[] {0, 0, 0, 7, 1}));
        assertEquals(7, ((PlayerInfo) room.players.elementAt(1)).id);
        assertEquals(-1, ((PlayerInfo) room.players.elementAt(0)).id);
        // The room's own index moves with this player's seat, from 0 to 1.
        assertEquals(1, RoomScreen.getMyIndex(room));
    }
}
