/*
 * Covers game4 login. It tests the form's empty-field refusals shown through the toast, the
 * one-entry server list built from TerrainMidlet's host and port and the server choice it leads
 * to, the login answer parsed by MessageDispatcher.readLogin, and a whole type 3 message that
 * opens the event menu and stores a remembered login. setUp sets the headless platform, record
 * store directory, screen size, toast and list menu once for the class. Tests build their own
 * LoginMenuScreen because instance is shared. shown joins the toast's lines with spaces so a whole
 * message can be compared.
 */
package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** The login form's own checks, the server choice, and the login answer the server sends. */
public class LoginJobTest {

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game4";
        engine.Assets.assetRoot = "./assets/res";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.hw = 120;
        GameCanvas.halfHeight = 160;
        GameCanvas.toast = new Toast();
        GameCanvas.listMenu = new ListMenu();
    }

    private static String shown() {
        return String.join(" ", GameCanvas.toast.getLines());
    }

    @Test
    public void emptyUserNameAndEmptyPasswordAreRefusedWithTheirOwnMessages() {
        LoginMenuScreen screen = new LoginMenuScreen();
        SubmitNameAction submit = new SubmitNameAction(screen);

        // A name of only spaces counts as empty. The password is filled so the name check is the
        // only one that can fail.
        screen.userItem.setText("  ");
        screen.passItem.setText("secret");
        submit.run();
        assertSame(GameCanvas.toast, GameCanvas.inputSystem);
        assertEquals(Strings.emptyUserMessage(), shown());

        // Cleared so that the second assertSame shows the toast was set again.
        GameCanvas.inputSystem = null;
        screen.userItem.setText("player");
        screen.passItem.setText("");
        submit.run();
        assertSame(GameCanvas.toast, GameCanvas.inputSystem);
        assertEquals(Strings.emptyPasswordMessage(), shown());
    }

    @Test
    public void theServerListPointsAtTheSettingAndTheChoiceSetsTheAddress() throws Exception {
        // From serverHost and serverPort, initConnection builds a single entry: the host as the
        // name and the port as its short code.
        TerrainMidlet.initConnection();
        assertArrayEquals(new String[] {TerrainMidlet.serverHost}, MovingUnit.nameList);
        assertEquals(1, MovingUnit.names.length);
        assertEquals(TerrainMidlet.serverPort, MovingUnit.shortCodes[0]);
        // With the list known, the login key opens the choice, and its centre key logs in there.
        LoginMenuScreen.instance = new LoginMenuScreen();
        LoginMenuScreen screen = LoginMenuScreen.instance;
        screen.userItem.setText("Player1");
        screen.passItem.setText("secret");
        new SubmitNameAction(screen).run();
        assertEquals(3, screen.screenState);
        // Connecting first gives the choice a left key that loads the server list again.
        new ConnectTask(new SubmitNameAction(screen)).run();
        assertEquals("Tải lại", screen.leftCommand.label);
        // The form's Menu names its first entry for what it opens, the same choice.
        screen.screenState = 2;
        new MenuOpenAction(screen).execute();
        Command server = (Command) GameCanvas.listMenu.items.elementAt(0);
        assertEquals("Máy chủ", server.label);
        server.action.run();
        assertEquals(3, screen.screenState);
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        // The connection is marked active for the centre key's send and reset afterwards. The
        // login goes out as type 1, and its first UTF field is the name, lower-cased from Player1
        // to player1.
        NetworkConnection.getInstance().active = true;
        GameCanvas.inputKey[5] = true;
        screen.handleInput();
        assertEquals(1, sent[0].type);
        assertEquals("player1", new DataInputStream(new ByteArrayInputStream(sent[0].toByteArray())).readUTF());
        NetworkConnection.getInstance().active = false;
    }

    @Test
    public void theLoginAnswerFillsThePlayerAndItsEquipment() throws Exception {
        // Payload: id 42, 5000 (checked as both money and gold), gems 100, character 2, then a
        // short and a byte. Then comes, per character, a VIP flag, five VIP equipment shorts only
        // when the flag is set, and five equipment shorts with the value c * 10 + s.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(42);
        out.writeLong(5000L);
        out.writeLong(100L);
        out.writeByte(2);
        out.writeShort(7);
        out.writeByte(0);
        // Only character 2 is VIP, with 90 to 94, so vipEquipment[2][4] is 94; character 3's slot
        // 3 is 3 * 10 + 3 = 33.
        for (int c = 0; c < PlayerInfo.CHARACTERS; c++) {
            out.writeBoolean(c == 2);
            if (c == 2) {
                for (int s = 0; s < 5; s++) {
                    out.writeShort(90 + s);
                }
            }
            for (int s = 0; s < 5; s++) {
                out.writeShort(c * 10 + s);
            }
        }
        // 108 ints from 0 to 107, three per shop item, so item 5 holds 15, 16 and 17: count 15 and
        // gold price 17.
        for (int i = 0; i < 36 * 3; i++) {
            out.writeInt(i);
        }
        // A byte and two shorts for each character from 3 on.
        for (int c = 3; c < PlayerInfo.CHARACTERS; c++) {
            out.writeByte(0);
            out.writeShort(1);
            out.writeShort(2);
        }
        // Three strings close the answer: the notice, a second text and the store address.
        out.writeUTF("Tin tức");
        out.writeUTF("hotline");
        out.writeUTF("http://store.example/x");

        MessageDispatcher.readLogin(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        PlayerInfo me = TerrainMidlet.myInfo;
        assertEquals(42, me.id);
        assertEquals(5000L, me.money);
        assertEquals(5000L, me.gold);
        assertEquals(100L, me.gems);
        assertEquals(2, me.characterId);
        assertEquals(true, TerrainMidlet.isVip[2]);
        assertEquals(94L, me.vipEquipment[2][4]);
        assertEquals(33L, me.equipIds[3][3]);
        assertEquals("Tin tức", GameScreen.notice);
        assertEquals("http://store.example/x", NoticeScreen.storeUrl);
        // The 36 shop items (count, coin price, gold price) stock the shop, which then opens.
        assertEquals(15, RollScreen.itemAt(5).x);
        assertEquals(17, RollScreen.itemAt(5).value);
        RollScreen shop = new RollScreen();
        // enter, here called with null, makes the shop the current screen.
        shop.enter(null);
        assertSame(shop, GameCanvas.cScreen);
    }

    @Test
    public void theServersLoginAnswerOpensTheMainMenuAndKeepsARememberedLogin() throws Exception {
        // Fresh form and mail list instances replace the shared statics; rememberLogin 1 asks for
        // the login to be stored.
        LoginMenuScreen.instance = new LoginMenuScreen();
        LoginMenuScreen.instance.userItem.setText("player1");
        LoginMenuScreen.instance.passItem.setText("secret");
        LoginMenuScreen.rememberLogin = 1;
        MailListScreen.instance = new MailListScreen();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // An all-zero answer with id 7 and empty strings, laid out like the one in the previous
        // test.
        out.writeInt(7);
        out.writeLong(1L);
        out.writeLong(2L);
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        for (int c = 0; c < PlayerInfo.CHARACTERS; c++) {
            out.writeBoolean(false);
            for (int s = 0; s < 5; s++) {
                out.writeShort(0);
            }
        }
        for (int i = 0; i < 36 * 3; i++) {
            out.writeInt(0);
        }
        for (int c = 3; c < PlayerInfo.CHARACTERS; c++) {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
        }
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");

        // Goes through the full message path, onMessage with type 3, rather than readLogin alone.
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 3, bytes.toByteArray()));

        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
        // The menu panel opens over the next frames and then takes input.
        java.lang.reflect.Field opening = EventMenuScreen.class.getDeclaredField("scrolling");
        opening.setAccessible(true);
        assertEquals(true, opening.get(EventMenuScreen.instance));
        for (int frame = 0; frame < 10; frame++) {
            GameCanvas.cScreen.tick();
        }
        assertEquals(false, opening.get(EventMenuScreen.instance));
        // The player's name matches the form's user field, and the stored login is read back from
        // the caroun and caropass keys.
        assertEquals("player1", TerrainMidlet.myInfo.name);
        assertEquals("player1", GameUtil.loadString("caroun"));
        assertEquals("secret", GameUtil.loadString("caropass"));
    }
}
