package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Screens the main menu opens on its own: the options (a change is kept in the record store, OK
 * returns to the menu) and the lucky wheel (shown over the menu, closed back to it, a spin's result).
 */
public class MenuScreensJobTest {

    @BeforeClass
    public static void setUp() {
        LoginJobTest.setUp();
        MainMenuScreen.initMenuLabels(0);
        MainMenuScreen.instance = new MainMenuScreen();
        MainMenuScreen.instance.onShow();
    }

    @Test
    public void aRaisedSoundIsKeptAndOkGoesBackToTheMainMenu() {
        GameUtils.saveByte("sound", 50);
        OptionsScreen options = new OptionsScreen();
        options.loadSettings();
        assertSame(options, GameCanvas.cScreen);

        GameCanvas.inputKey[6] = true; // right on the first row, the sound
        GameCanvas.cScreen.update();
        assertEquals(60, GameUtils.loadByte("sound"));

        GameCanvas.inputKey[5] = true; // OK
        GameCanvas.cScreen.update();
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
        assertEquals(false, MainMenuScreen.instance.repaintNeeded);
    }

    @Test
    public void theWheelOpensOverTheMenuAndClosesBackToIt() {
        MainMenuScreen.instance.onShow();
        SpinWheelScreen wheel = new SpinWheelScreen();
        wheel.onEnter(MainMenuScreen.instance); // as the menu's VÒNG QUAY row does
        assertSame(wheel, GameCanvas.cScreen);

        GameCanvas.inputKey[13] = true; // the right soft key, close
        GameCanvas.cScreen.update();
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    }

    /** The server's 110 for the given spins: sectors of xu (amount 100 * i), the one won, the rewards. */
    static java.io.ByteArrayOutputStream wheelResult(int spins, int won) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(spins);
        out.writeByte(10);
        for (int i = 0; i < 10; i++) {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(100 * i);
        }
        out.writeByte(won);
        out.writeInt(2);
        for (int amount = 0; amount <= 500; amount += 500) {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(amount);
        }
        return bytes;
    }

    @Test
    public void aSpinTurnsTheWheelToItsSectorAndSeveralSpinsListWhatWasWon() throws Exception {
        SpinWheelScreen.instance = new SpinWheelScreen();
        SpinWheelScreen.instance.onEnter(MainMenuScreen.instance);
        final java.io.ByteArrayOutputStream one = wheelResult(1, 3);
        Thread reader = new Thread(new Runnable() {
            public void run() {
                ServerListsTest.receive(110, null, one);
            }
        });
        reader.start();
        for (int i = 0; i < 100 && !SpinWheelScreen.instance.spinning; i++) {
            Thread.sleep(10);
        }
        assertEquals(true, SpinWheelScreen.instance.spinning);
        java.lang.reflect.Field results = SpinWheelScreen.class.getDeclaredField("results");
        java.lang.reflect.Field won = SpinWheelScreen.class.getDeclaredField("resultIndex");
        results.setAccessible(true);
        won.setAccessible(true);
        assertEquals("300xu.", ((ItemNotice) ((java.util.Vector) results.get(SpinWheelScreen.instance)).elementAt(won.getInt(SpinWheelScreen.instance))).text);
        Thread.sleep(100);
        assertEquals(true, reader.isAlive()); // held until the wheel stops
        synchronized (PacketHandler.lock) {
            PacketHandler.lock.notify();
        }
        reader.join(2000);

        ServerListsTest.receive(110, null, wheelResult(3, 0));
        String shown = LoginJobTest.shownMessage();
        assertEquals(true, shown.contains("3 lần") && shown.contains("500xu.") && !shown.contains(" 0xu."));
    }
}
