/*
 * Tests the login form's empty-field checks and an accepted login packet on a headless engine,
 * with the shared screens built in setUp. The refusal test runs LoginAction on the form and reads
 * the dialog's private lines by reflection. The acceptance test builds a type 3 packet (id, money
 * and gold, then writeRestOfLogin's fields) and feeds it to a PacketReceiver. It then checks the
 * player's state, the stored user name and password, and what the main menu and the bet screen
 * draw. Other job tests call setUp and shownMessage.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import assets.ResourcePaths;
import engine.HeadlessGdx;

/** The login form's checks, and a login the server accepts opening the main menu and being kept. */
public class LoginJobTest {

    @BeforeClass
    public static void setUp() {
        // The headless engine is started before the assets load, and the record store points under
        // target, so the saved user name and password go to a test folder.
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game";
        engine.Assets.assetRoot = "./assets/res";
        engine.Assets.getInstance().load();
        // The canvas size and the shared dialog, list and menu panel are set up ahead of
        // initScreens; later tests read GameCanvas.dialogBox and menuPanel directly.
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.dialogBox = new DialogBox();
        GameCanvas.listScreen = new ListScreen();
        GameCanvas.menuPanel = new MenuPanel();
        GameCanvas.initScreens();
        MessageSender.getInstance().setConnection(NetworkConnection.getInstance()); // as startApp does
    }

    /**
     * Reads DialogBox's private lines array by reflection and joins it with spaces, so a message
     * spread over several lines compares as one string; getDeclaredField throws if the field is
     * absent.
     */
    static String shownMessage() throws Exception {
        Field f = DialogBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        return String.join(" ", (String[]) f.get(GameCanvas.dialogBox));
    }

    @Test
    public void emptyUserNameAndEmptyPasswordAreRefusedWithTheirOwnMessages() throws Exception {
        LoginForm form = LoginForm.instance;
        form.userField.setText("");
        form.passField.setText("secret");
        new LoginAction(form).execute();
        // A refusal raises the dialog as the input system, and its message starts with the label
        // of the field that was empty.
        assertSame(GameCanvas.dialogBox, GameCanvas.inputSystem);
        assertTrue(shownMessage().startsWith(Strings.usernameLabel()));

        // Cleared first, so the next assertSame proves this execute raised the dialog and it was
        // not left over from the case above.
        GameCanvas.inputSystem = null;
        form.userField.setText("player");
        form.passField.setText("");
        new LoginAction(form).execute();
        assertSame(GameCanvas.dialogBox, GameCanvas.inputSystem);
        assertTrue(shownMessage().startsWith(Strings.passwordLabel()));
    }

    /** What follows id, money and gold in an accepted login (see PacketReceiver.readLogin). */
    static void writeRestOfLogin(DataOutputStream out) throws Exception {
        out.writeByte(0);
        out.writeShort(0);
        out.writeByte(0);
        // Ten groups, each a flag and then shorts: only group 1 is flagged true and carries ten
        // shorts, the others five; that true flag matches the isVip[1] the test checks.
        for (int i = 0; i < 10; i++) {
            out.writeBoolean(i == 1);
            for (int j = 0; j < (i == 1 ? 10 : 5); j++) {
                out.writeShort(0);
            }
        }
        // Thirty-six entries of three ints: the first 16 carry 2, and entry i carries 100 * i and
        // 10 * i, so entry 15 gives the 1500 read back from BetScreen.getItem(15).posY.
        for (int i = 0; i < 36; i++) {
            out.writeInt(i < 16 ? 2 : 0);
            out.writeInt(100 * i);
            out.writeInt(10 * i);
        }
        // Seven entries, for indexes 3 to 9, each a byte 1 and two zero shorts.
        for (int i = 3; i < 10; i++) {
            out.writeByte(1);
            out.writeShort(0);
            out.writeShort(0);
        }
        // Three strings end the packet.
        out.writeUTF("notice");
        out.writeUTF("hotline");
        out.writeUTF("site");
    }

    @Test
    public void anAcceptedLoginOpensTheMainMenuAndIsRemembered() throws Exception {
        LoginForm.instance.userField.setText("player");
        LoginForm.instance.passField.setText("secret");
        // With rememberFlag at 1, the accepted login stores the user name and password, read back
        // below under caroun and caropass.
        LoginForm.rememberFlag = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Id 42, then money 5000 and gold 100 as longs; they reappear in the menu header and as
        // "5000 xu-100 lượng" on the bet screen.
        out.writeInt(42);
        out.writeLong(5000);
        out.writeLong(100);
        writeRestOfLogin(out);
        // Type 3 goes through the same receiver the network uses, here on the test's own thread.
        new PacketReceiver(NetworkEventHandler.getInstance()).onPacket(new PacketBuffer((byte) 3, bytes.toByteArray()));

        assertEquals(42, TerrainMidlet.myInfo.id);
        assertEquals(5000, TerrainMidlet.myInfo.money);
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
        assertTrue(MainMenuScreen.instance != null);
        assertTrue(TerrainMidlet.isVip[1]);
        assertEquals(1500, BetScreen.getItem(15).posY);
        assertEquals("player", GameUtils.loadString("caroun"));
        assertEquals("secret", GameUtils.loadString("caropass"));
        Unit.unitImages[0] = javax.microedition.lcdui.Image.createImage("/arrow.png"); // the character's picture (data step 3)
        SocialJobTest.press(12); // CHƠI: its rows under the player's name, xu, wins and losses
        java.util.Vector<String> header = engine.HeadlessGdx.drawn(MainMenuScreen.instance::paint);
        assertTrue(header.contains("5000") && header.contains("0 Thắng - 0 Thua"));
        BetScreen.instance = new BetScreen();
        BetScreen.instance.enter(MainMenuScreen.instance); // GIẢI TRÍ > ĐẶT CƯỢC: the xu and the gold to bet
        assertTrue(engine.HeadlessGdx.drawn(BetScreen.instance::paint).contains("5000 xu-100 lượng"));
    }
}
