/*
 * Drives the game3 login flow without a device. It covers the form's empty-field refusals, a
 * server login answer (message type 3) built byte by byte and dispatched as if received, the login
 * menu's help entry and touch handling, and the logout answer. The tests share static game state
 * such as ConfigScreen.instance, GameCanvas.dialog, inputSystem and optionList, so setUp builds it
 * once and each test resets inputSystem or optionList itself before acting. shownMessage reads the
 * dialog's private lines by reflection, so assertions compare the whole message text.
 */
package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The login form's checks, and a login the server accepts being kept in the record store. */
public class LoginJobTest {

    /**
     * Runs once for the class, so every test works on the same dialog and screens.
     * TestAssets.start comes first to load the generated assets and set the 240 x 320 screen size.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        TestAssets.start();
        GameCanvas.dialog = new Dialog();
        GameCanvas.createScreens();
    }

    /**
     * Reads the dialog's private lines field and joins them with single spaces, giving the shown
     * message as one string to compare.
     */
    static String shownMessage() throws Exception {
        java.lang.reflect.Field f = Dialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        return String.join(" ", (String[]) f.get(GameCanvas.dialog));
    }

    @Test
    public void emptyUserNameAndEmptyPasswordAreRefusedWithTheirOwnMessages() throws Exception {
        ConfigScreen screen = ConfigScreen.instance;
        ConnectCommand login = new ConnectCommand(screen);

        // A name of only spaces is expected to be refused like an empty one. The password is
        // filled so the name check is the only one that can fail.
        screen.firstItem.setText("  ");
        screen.secondItem.setText("secret");
        login.run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        assertEquals(Strings.emptyFirstFieldText(), shownMessage());

        // Cleared so that the next assertSame shows the second run set the dialog again, rather
        // than passing on the first run's leftover value.
        GameCanvas.inputSystem = null;
        screen.firstItem.setText("Player");
        screen.secondItem.setText("");
        login.run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        assertEquals(Strings.emptySecondFieldText(), shownMessage());
    }

    @Test
    public void anAcceptedLoginIsRememberedOnlyWhenAsked() throws Exception {
        ConfigScreen screen = ConfigScreen.instance;
        screen.firstItem.setText("player");
        screen.secondItem.setText("secret");
        // 1 asks for the accepted login to be stored; the end of the test repeats the same answer
        // with 0.
        ConfigScreen.rememberFlag = 1;
        java.util.Vector<StreamBuffer> sent = new java.util.Vector<>();
        ServerMessages.getInstance().setConnection(message -> sent.addElement(message));
        // The answer starts with id 42 and money 1000, as the first asserts check, then a long, a
        // byte, a short and a byte. One record follows for each of 10 characters: a false flag and
        // five shorts.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(42);
        out.writeLong(1000);
        out.writeLong(5);
        out.writeByte(2);
        out.writeShort(7);
        out.writeByte(0);
        for (int c = 0; c < 10; c++) {
            out.writeBoolean(false);
            for (int p = 0; p < 5; p++) {
                out.writeShort(p);
            }
        }
        // 36 entries of three ints. Only entry 3 has a first int of 9, which
        // SpinScreen.reelAt(3).count must then report.
        for (int i = 0; i < 36; i++) {
            out.writeInt(i == 3 ? 9 : 0);
            out.writeInt(100);
            out.writeInt(1);
        }
        for (int c = 3; c < 10; c++) {
            out.writeByte(0);
            out.writeShort(c);
            out.writeShort(20);
        }
        MessageHandler.getInstance().dispatch((byte) 3, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(42, TerrainMidlet.myInfo.id);
        assertEquals(1000L, TerrainMidlet.myInfo.money);
        assertEquals(9, SpinScreen.reelAt(3).count);
        assertEquals(1, UpgradeScreen.locked[2]);
        assertEquals(5000, UpgradeScreen.upgrades[5]);
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
        assertEquals("player", GameUtils.loadString("caroun"));
        assertEquals("secret", GameUtils.loadString("caropass"));
        // the data download starts from the stored values version (90 step 2)
        assertEquals(90, sent.elementAt(0).type);
        assertEquals(2, sent.elementAt(0).toBytes()[0]);

        // The same answer without the remember flag leaves an empty stored name, so the login
        // stored above is cleared, not kept.
        ConfigScreen.rememberFlag = 0;
        MessageHandler.getInstance().dispatch((byte) 3, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("", GameUtils.loadString("caroun"));
    }

    @Test
    public void theLoginMenuOffersHelpWhoseTextIsWrappedToTheScreen() throws Exception {
        // A fresh OptionList so that entries from earlier tests cannot move the help entry away
        // from index 1.
        GameCanvas.inputSystem = null;
        GameCanvas.optionList = new OptionList();
        ConfigScreen.instance.menuCommand.action.run();
        Command help = (Command) GameCanvas.optionList.options.elementAt(1);
        assertEquals(Strings.helpLabel(), help.label);
        help.action.run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        assertEquals(Strings.helpText(), shownMessage());
        // Each wrapped line must fit the screen width less 40 pixels, which is 200 with the
        // 240-pixel width TestAssets sets.
        java.lang.reflect.Field f = Dialog.class.getDeclaredField("lines");
        f.setAccessible(true);
        for (String line : (String[]) f.get(GameCanvas.dialog)) {
            assertTrue(TextRenderer.font.getWidth(line) <= GameCanvas.wdith - 40);
        }
    }

    @Test
    public void aDoubleTapBelowTheLoginMenusLastRowRunsNothing() throws Exception {
        GameCanvas.inputSystem = null;
        OptionList list = GameCanvas.optionList = new OptionList();
        // isTouch and onClick are static; the finally block clears them so they do not carry into
        // later tests.
        GameCanvas.isTouch = true;
        try {
            ConfigScreen.instance.menuCommand.action.run();
            // once the list has slid in (GameCanvas.run), its rows start at top = bottom; its
            // lower edge is a few pixels below the last row
            list.top = list.bottom;
            // The tap lands 5 pixels inside the left edge and one list height below bottom, under
            // every row. pressY and yTouch get the same value.
            GameCanvas.touchX = list.left + 5;
            GameCanvas.pressY = GameCanvas.yTouch = list.bottom + list.height;
            for (int i = 0; i < 2; i++) {
                GameCanvas.onClick = true;
                list.handleInput();
            }
        } finally {
            GameCanvas.isTouch = false;
            GameCanvas.onClick = false;
        }
        // The list stays open and no input system was set, so the tap ran no command.
        assertTrue(list.active);
        assertTrue(GameCanvas.inputSystem == null);
    }

    @Test
    public void theLogOutOfBothSoftKeysLeadsBackToTheLoginFormWithItsNotice() throws Exception {
        GameCanvas.inputSystem = null;
        MovingObject.serverNames = new String[] {"stand-in"}; // the list read at the start
        // The host points at port 1 on this machine, so the server list fetch started by the
        // logout cannot reach a server.
        System.setProperty("army.http.host", "localhost:1");
        GameMenuScreen.instance = new GameMenuScreen();
        GameMenuScreen.instance.onShow();
        // the answer to -4 (both soft keys held): 2, no payload
        MessageHandler.getInstance().dispatch((byte) 2, new java.io.DataInputStream(new java.io.ByteArrayInputStream(new byte[0])));
        assertSame(ConfigScreen.instance, GameCanvas.cScreen);
        Thread.sleep(300); // a list fetch (refused here) would end with its own notice
        assertEquals(Strings.loggedOutText(), shownMessage());
        System.clearProperty("army.http.host");
        MovingObject.serverNames = null;
    }
}
