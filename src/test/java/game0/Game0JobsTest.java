/*
 * Drives game0's login form, login answer, server message, SMS payment, soft keys, text field and
 * formatting through static state that Game0Setup.start prepares once for the class. Each test
 * either builds a server answer with DataOutputStream and passes it to
 * MessageHandler.instance.onPacket as a PacketBuffer of a given type, or runs an action object
 * directly. It then reads the statics that should have changed: GameCanvas.cScreen,
 * GameCanvas.inputSystem, TerrainMidlet.myInfo and the dialog's lines. Those statics outlive each
 * test, so a test resets what it relies on, such as GameCanvas.inputSystem or
 * LoginScreen.rememberFlag, before acting.
 */
package game0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;


/** game0's jobs through its own code, headless: login form, login answer, SMS payment, soft keys. */
public class Game0JobsTest {

    /**
     * Runs once before all tests of the class, so every test works on the same started game and
     * sees what earlier ones left behind.
     */
    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
    }

    /**
     * Joins the dialog's lines with single spaces, so a message split over several lines compares
     * equal to its one-string form.
     */
    private static String dialogText() {
        return String.join(" ", GameCanvas.dialogScreen.lines);
    }

    @Test
    public void loginFormRefusesAnEmptyNameAndAnEmptyPassword() {
        LoginScreen login = LoginScreen.instance;
        // A name made only of spaces must be refused just like an empty one.
        login.userField.setText("   ");
        login.passField.setText("secret");
        new ValidateNameAction(login).run();
        assertEquals(Strings.emptyNameMessage(), dialogText());
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);

        // Clears the dialog left by the first check, so the second assertSame proves that the
        // password check opened it again.
        GameCanvas.inputSystem = null;
        login.userField.setText("player");
        login.passField.setText("");
        new ValidateNameAction(login).run();
        assertEquals(Strings.emptyPasswordMessage(), dialogText());
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
    }

    @Test
    public void loginAnswerFillsThePlayerAndOpensTheMainMenuWithTheLoginRemembered() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The answer's fields in write order are an id int, money and gold longs, a byte, a short
        // and a byte, then for each character a vip flag followed by 10 shorts when true or 5 when
        // false.
        out.writeInt(7);
        out.writeLong(5000);
        out.writeLong(100);
        out.writeByte(2);
        out.writeShort(0);
        out.writeByte(0);
        out.writeBoolean(true);                  // character 0 is vip: 10 shorts
        for (int i = 0; i < 10; i++) {
            out.writeShort(i);
        }
        for (int c = 1; c < 10; c++) {
            out.writeBoolean(false);
            for (int i = 0; i < 5; i++) {
                out.writeShort(0);
            }
        }
        // 108 ints, then 7 groups of a byte and two shorts, all zero, fill the rest of the answer
        // before its three strings.
        for (int i = 0; i < 108; i++) {
            out.writeInt(0);
        }
        for (int i = 0; i < 7; i++) {
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
        }
        out.writeUTF("Sự kiện");
        out.writeUTF("hotline");
        out.writeUTF("example.com");
        // The flag is cleared first and the form's soft-key task then runs, so the stored name and
        // password checked below come from that key.
        LoginScreen.rememberFlag = 0;
        new SceneRefreshTask(LoginScreen.instance).run();   // the form's "Nhớ mật khẩu" soft key
        java.util.Vector<PacketBuffer> sent = new java.util.Vector<>();
        // Captures every outgoing packet in the Vector instead of writing it to a connection.
        PacketSender.getInstance().setConnection(sent::addElement);
        LoginScreen.instance.userField.setText("player");
        LoginScreen.instance.passField.setText("secret");

        // Type 3 is the login answer built above: handling it fills myInfo and isVip, opens the
        // main menu and sends the first download request.
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 3, bytes.toByteArray()));

        assertEquals(7, TerrainMidlet.myInfo.id);
        assertEquals(5000L, TerrainMidlet.myInfo.money);
        assertEquals(100L, TerrainMidlet.myInfo.gold);
        assertTrue(TerrainMidlet.isVip[0]);
        assertFalse(TerrainMidlet.isVip[1]);
        assertEquals("Sự kiện", Director.eventLabel);
        assertSame(Director.instance, GameCanvas.cScreen);
        assertEquals("player", GameUtil.loadString("caroun"));
        assertEquals("secret", GameUtil.loadString("caropass"));
        // A freshly built form shows the stored name, so the login saved it rather than only
        // keeping it in the field.
        assertEquals("player", new LoginScreen().userField.getText());   // the form at the next start
        // the login starts the data download with step 2 (values) and the kept version
        assertEquals(90, sent.firstElement().type);
        assertEquals(2, sent.firstElement().toByteArray()[0]);
    }

    @Test
    public void serverMessageShowsInTheDialog() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Type 4 carries one UTF string, which becomes the dialog's whole text.
        new DataOutputStream(bytes).writeUTF("Sai mật khẩu");
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 4, bytes.toByteArray()));
        assertEquals("Sai mật khẩu", dialogText());
    }

    @Test
    public void smsPaymentGoesToTheBillingStandInThatAnswersUnpaid() {
        // ran[0] is set by the third argument's callback and ran[1] by the fourth; the billing
        // answer must run the fourth one only.
        boolean[] ran = new boolean[2];
        TerrainMidlet.sendSms("NAP", "sms://8x85", () -> ran[0] = true, () -> ran[1] = true);
        // The billing side records the number it was given, so the address arrives unchanged.
        assertEquals("sms://8x85", billing.SmsBilling.lastNumber);
        assertFalse(ran[0]);
        assertTrue(ran[1]);
    }

    @Test
    public void softKeysRunTheirCommandsOnceAndRefreshDropsPendingKeys() {
        int[] runs = new int[3];
        CommandBar bar = GameCanvas.dialogScreen;
        GameCanvas.dialogScreen.show("?", new Command("L", () -> runs[0]++), new Command("C", () -> runs[1]++),
                new Command("R", () -> runs[2]++));
        // Two keys are held across two handleKeys calls, yet each of the two commands runs only
        // once, so handling a key consumes it; {0, 1, 1} also shows that the left command never
        // ran.
        GameCanvas.inputKey[5] = true;
        GameCanvas.inputKey[13] = true;
        bar.handleKeys();
        bar.handleKeys();
        assertArrayEquals(new int[] {0, 1, 1}, runs);

        GameCanvas.inputKey[12] = true;
        GameCanvas.inputKey[2] = true;
        // Screen.refresh must drop keys pressed before it, so the handleKeys that follows fires
        // nothing and key 2 reads false.
        Screen.refresh();
        bar.handleKeys();
        assertArrayEquals(new int[] {0, 1, 1}, runs);
        assertFalse(GameCanvas.inputKey[2]);
    }

    @Test
    public void textFieldTypesDeletesAndTakesOnlyDigitsInNumberMode() {
        MessageBox box = new MessageBox();
        for (char c : "ab1".toCharArray()) {
            box.keyPressed(c);
        }
        assertEquals("ab1", box.getText());
        // 8 is the backspace code and removes the last character.
        box.keyPressed(8);
        assertEquals("ab", box.getText());
        // After setMaxLength(1), 'x' is dropped and '7' is appended, giving "ab7"; the existing
        // text is not cut to one character.
        box.setMaxLength(1);
        box.keyPressed('x');
        box.keyPressed('7');
        assertEquals("ab7", box.getText());
        // onTextEntered replaces the whole text rather than appending to it.
        box.onTextEntered("xy");
        assertEquals("xy", box.getText());
    }

    @Test
    public void numbersAndTextAreFormattedForTheScreens() {
        // Digits are grouped in threes and joined by dots, so 1250000 gives 1.250.000; -999 needs
        // no separator and keeps its sign.
        assertEquals("1.250.000", GameUtil.formatNumber(1250000L));
        assertEquals("-999", GameUtil.formatNumber(-999L));
        // Only the token is replaced, so the trailing '!' stays.
        assertEquals("Hi @u!", TextRenderer.replaceToken("Hi @username!", "@username", "@u"));
        // With a limit of 49 (7 * 7), the five words wrap into three lines and break only at
        // spaces.
        String[] lines = TextRenderer.font.wrap("mot hai ba bon nam", 7 * 7);
        assertArrayEquals(new String[] {"mot hai", "ba bon", "nam"}, lines);
    }
}
