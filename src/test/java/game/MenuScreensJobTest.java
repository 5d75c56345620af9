package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Screens the main menu opens on its own: the options (a change is kept in the record store, OK
 * returns to the menu) and the lucky wheel (shown over the menu, closed back to it).
 */
public class MenuScreensJobTest {

    @BeforeClass
    public static void setUp() {
        LoginJobTest.setUp();
        MenuScreen2.initMenuLabels(0);
        MenuScreen2.instance = new MenuScreen2();
        MenuScreen2.instance.onShow();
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
        assertSame(MenuScreen2.instance, GameCanvas.cScreen);
        assertEquals(false, MenuScreen2.instance.repaintNeeded);
    }

    @Test
    public void theWheelOpensOverTheMenuAndClosesBackToIt() {
        MenuScreen2.instance.onShow();
        Battle wheel = new Battle();
        wheel.onEnter(MenuScreen2.instance); // as the menu's VÒNG QUAY row does
        assertSame(wheel, GameCanvas.cScreen);

        GameCanvas.inputKey[13] = true; // the right soft key, close
        GameCanvas.cScreen.update();
        assertSame(MenuScreen2.instance, GameCanvas.cScreen);
    }
}
