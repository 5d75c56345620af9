/*
 * Feeds hand-built packet bodies to one shared PacketReceiver and checks the screens and static
 * state it leaves behind. Some tests then drive those screens and capture the packets they send
 * back. Bodies are written with DataOutputStream, so ints and longs are big-endian and each string
 * is a two-byte length followed by modified UTF-8 bytes; the expected byte arrays follow that
 * layout. Other test classes reuse setUp, recordSent and receive. Because the receiver, the main
 * menu and GameCanvas are static, a test sets the current screen or player data it depends on.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's messages as game.PacketReceiver reads them and the screens they open: friends, the
 * ranking (its tab labels and a page), the links panel and a step of the data download, the
 * waiting room and the bau cua table, and the gift code's captcha.
 */
public class ServerListsTest {
    /**
     * Built once around the shared NetworkEventHandler instance, so every receive in this class
     * and in the classes that borrow it goes through the same handler.
     */
    static final PacketReceiver receiver = new PacketReceiver(NetworkEventHandler.getInstance());

    @BeforeClass
    public static void setUp() {
        LoginJobTest.setUp();
        MainMenuScreen.initMenuLabels(0);
        MainMenuScreen.instance = new MainMenuScreen();
    }

    /** Hands what the package sends to {@code sent}: each packet's type, then its body. */
    static void recordSent(final ByteArrayOutputStream sent) {
        // The connection writes the type byte first and then the body, so a captured array starts
        // with the packet type: {34, 0, 0, 0, 7} is type 34 followed by the int 7. connect and
        // disconnect do nothing, so no socket is opened.
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(PacketBuffer packet) {
                sent.write(packet.type);
                byte[] body = packet.toByteArray();
                sent.write(body, 0, body.length);
            }

            public void connect(String host, int port) {
            }

            public void disconnect() {
            }
        });
    }

    /**
     * Wraps whatever is in bytes as a packet of the given type and calls onPacket on the calling
     * thread, so assertions can follow at once; DataOutputStream has no buffer of its own, so
     * every write has already reached bytes.
     */
    static void receive(int type, DataOutputStream out, ByteArrayOutputStream bytes) {
        receiver.onPacket(new PacketBuffer((byte) type, bytes.toByteArray()));
    }

    @Test
    public void friendsAndARankingPageOpenTheirListsWithEachRowRead() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance; // asked from the main menu
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each friend row is an int id, a name, a long, a character byte, a short, an online flag,
        // a long level, a byte, and five shorts 1 to 5 that end up in itemIds[1], so the fifth one
        // is 5.
        for (int id = 7; id <= 8; id++) {
            out.writeInt(id);
            out.writeUTF("ban" + id);
            out.writeLong(1200);
            out.writeByte(1); // character
            out.writeShort(0);
            out.writeByte(id == 7 ? 1 : 0); // online
            out.writeLong(12);
            out.writeByte(40);
            for (int i = 0; i < 5; i++) {
                out.writeShort(i + 1);
            }
        }
        receive(29, out, bytes);
        PlayerListScreen list = PlayerListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(2, list.mode);
        assertEquals(2, list.items.size());
        PlayerInfo first = (PlayerInfo) list.items.elementAt(0);
        assertEquals("ban7", first.name);
        assertTrue(first.online);
        assertEquals(12, first.level);
        assertEquals(5, first.itemIds[1][4]);
        assertTrue(!((PlayerInfo) list.items.elementAt(1)).online);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        recordSent(sent);
        // Giving the list a fresh LobbyScreen to sit over, then pressing Menu, fills
        // GameCanvas.menuPanel with the entries checked below.
        list.onEnter(LobbyScreen.instance = new LobbyScreen()); // the list over the room
        list.leftCommand.action.execute(); // Menu
        MenuItem write = (MenuItem) GameCanvas.menuPanel.entries.elementAt(0);
        assertEquals("Nhắn tin", write.label); // writes to the friend: 5 [id, text]
        write.action.execute();
        // Cleared after the prompt opens, so only the message sent by its OK is compared.
        sent.reset();
        // The prompt's lines field is private, so it is read by reflection and joined with spaces.
        Field prompt = MessageScreen.class.getDeclaredField("lines");
        prompt.setAccessible(true);
        assertEquals("Nhắn tin cho ban7:", String.join(" ", (String[]) prompt.get(GameCanvas.fromInput)));
        GameCanvas.fromInput.buttonBounds.setText("hi");
        GameCanvas.fromInput.centerItem.action.execute();
        // Trace: type 5, then the int 7 as 0, 0, 0, 7, then writeUTF("hi") as the length 0, 2 and
        // the bytes 104, 105.
        assertEquals("[5, 0, 0, 0, 7, 0, 2, 104, 105]", Arrays.toString(sent.toByteArray()));
        MenuItem profile = (MenuItem) GameCanvas.menuPanel.entries.elementAt(1);
        assertEquals("Xem thông tin", profile.label); // the friend's profile: 34 [id]
        sent.reset();
        profile.action.execute();
        assertArrayEquals(new byte[] {34, 0, 0, 0, 7}, sent.toByteArray());

        bytes.reset();
        // The -14 packet's first byte picks its kind; here -1 is followed by 2 and two labels,
        // which replace menuItems[7].
        out.writeByte(-1);
        out.writeByte(2);
        out.writeUTF("CAO THỦ");
        out.writeUTF("GIÀU NHẤT");
        receive(-14, out, bytes);
        assertArrayEquals(new String[] {"CAO THỦ", "GIÀU NHẤT"}, MainMenuScreen.menuItems[7]);

        bytes.reset();
        // The same list instance takes the page: the page number 3 becomes targetIndex, the label
        // becomes the title, and mode turns to -1.
        out.writeByte(1);
        out.writeByte(3); // page
        out.writeUTF("GIÀU NHẤT");
        out.writeInt(9);
        out.writeUTF("ban3");
        out.writeByte(2);
        out.writeShort(0);
        out.writeLong(25);
        out.writeByte(90);
        // writeByte(200) stores 0xC8, which reads back as -56 if signed; expecting 200 checks that
        // the receiver reads it unsigned.
        out.writeByte(200); // rank, unsigned
        for (int i = 0; i < 5; i++) {
            out.writeShort(0);
        }
        out.writeUTF("hạng 1");
        receive(-14, out, bytes);
        assertEquals(-1, list.mode);
        assertEquals(3, list.targetIndex);
        assertEquals("GIÀU NHẤT", list.title);
        PlayerInfo row = (PlayerInfo) list.items.elementAt(0);
        assertEquals(200, row.rank);
        assertEquals("hạng 1", row.subtitle);
    }

    @Test
    public void theLinksPanelListsItsEntriesAndTheDataStepAsksForTheNext() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 122 kind 0 carries entries of a short id, a label and a command string, here ids
        // 1 and 3.
        out.writeByte(0);
        out.writeShort(1);
        out.writeUTF("Giftcode");
        out.writeUTF("napthe:");
        out.writeShort(3);
        out.writeUTF("Tin tức");
        out.writeUTF("tin");
        receive(122, out, bytes);
        // The panel's items field is private, hence the reflection.
        java.lang.reflect.Field f = ListMenuScreen.class.getDeclaredField("items");
        f.setAccessible(true);
        java.util.Vector links = (java.util.Vector) f.get(ListMenuScreen.instance);
        assertEquals(2, links.size());
        assertEquals("napthe:", ((ListEntry) links.elementAt(0)).command);
        assertEquals(3, ((ListEntry) links.elementAt(1)).id);

        // a step whose version is the kept one carries no data and only asks for the next step
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // recordSent installs a connection over this new buffer, so only this step's reply is
        // captured; the exact array checks that nothing else was sent.
        recordSent(sent);
        GameCanvas.playerVersion = 0;
        bytes.reset();
        out.writeByte(1); // map icons
        out.writeByte(GameCanvas.iconVersion);
        receive(90, out, bytes);
        assertArrayEquals(new byte[] {90, 3, 0}, sent.toByteArray());
    }

    @Test
    public void playingSeatsThePlayerInTheWaitingRoomOrAtTheBauCuaTable() throws Exception {
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        DataOutputStream lout = new DataOutputStream(login);
        // The login body (packet 3) starts with the int 20, which is also the id written for seat
        // 0 below; LoginJobTest writes the rest.
        lout.writeInt(20);
        lout.writeLong(500);
        lout.writeLong(5);
        LoginJobTest.writeRestOfLogin(lout); // the login brings the items the room's grid shows
        receive(3, lout, login);
        // The same room packet is sent twice. Only the last boolean of each occupied seat differs,
        // and with true the room built is a BankerGame.
        for (boolean bauCua : new boolean[] {false, true}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(12);
            out.writeInt(1000);
            out.writeByte(0);
            out.writeByte(0);
            // Eight seats, each opened by an int id. An id of -1 is followed by nothing. Seats 0
            // and 1 carry ids 20 and 21, names p0 and p1, and seat 1's ready flag is true.
            for (int seat = 0; seat < 8; seat++) {
                out.writeInt(seat < 2 ? 20 + seat : -1);
                if (seat < 2) {
                    out.writeShort(0);
                    out.writeUTF("p" + seat);
                    out.writeLong(500);
                    out.writeLong(3);
                    out.writeByte(seat);
                    for (int i = 0; i < 5; i++) {
                        out.writeShort(0);
                    }
                    out.writeBoolean(seat == 1);
                    out.writeBoolean(bauCua);
                }
            }
            receive(8, out, bytes);
            LobbyScreen room = LobbyScreen.instance;
            assertSame(room, GameCanvas.cScreen);
            assertEquals(bauCua, room instanceof BankerGame);
            assertEquals(12, LobbyScreen.playerLevel);
            assertEquals(1000, LobbyScreen.tableBet);
            assertEquals(8, room.players.size());
            assertEquals("p1", ((PlayerInfo) room.players.elementAt(1)).name);
            assertTrue(((PlayerInfo) room.players.elementAt(1)).ready);
            assertEquals(-1, ((PlayerInfo) room.players.elementAt(7)).id);
            // The item panel and ready are driven only on the plain room.
            if (bauCua) continue;
            // the item panel: a Right highlights slot 1, its right key ("Chọn") opens the item menu,
            // two Rights more highlight item 2 and the key again puts it in the slot; the ready sends it
            for (int press = 0; press < 3; press++) {
                GameCanvas.inputKey[6] = true;
                room.update();
                if (press == 0) new VoteAction(room).execute();
            }
            new VoteAction(room).execute();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            recordSent(sent);
            TerrainMidlet.myInfo.money = LobbyScreen.tableBet;
            new ToggleReadyAction(room).execute();
            assertEquals(68, sent.toByteArray()[0]);
            assertEquals(2, sent.toByteArray()[2]); // slot 1 (after the type byte and slot 0)
            // the answer 16 [own id, false] clears the ready flag the room draws and reads
            ByteArrayOutputStream flag = new ByteArrayOutputStream();
            DataOutputStream answer = new DataOutputStream(flag);
            answer.writeInt(TerrainMidlet.myInfo.id);
            answer.writeBoolean(false);
            receive(16, answer, flag);
            // getPlayerPosition finds the seat holding the own id, so the flag checked is on the
            // row the answer named.
            assertFalse(((PlayerInfo) room.players.elementAt(LobbyScreen.getPlayerPosition(room))).ready);
        }
    }

    @Test
    public void aCaptchaIsAskedAndItsAcceptanceClosesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 100×30 RGB image encoded as PNG gives real image bytes, written after their int
        // length.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(100, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 127 opens with a UTF tag naming its step. CAPTCHA_DATA brings the image and makes
        // CaptchaManager.dialog the input system.
        out.writeUTF("CAPTCHA_DATA");
        out.writeInt(png.size());
        out.write(png.toByteArray());
        receive(127, out, bytes);
        assertTrue(CaptchaManager.getImage() != null);
        assertSame(CaptchaManager.dialog, GameCanvas.inputSystem);

        bytes.reset();
        // VERIFY_RESULT with true closes the dialog, leaving no input system at all.
        out.writeUTF("VERIFY_RESULT");
        out.writeBoolean(true);
        receive(127, out, bytes);
        assertEquals(null, GameCanvas.inputSystem);
    }
}
