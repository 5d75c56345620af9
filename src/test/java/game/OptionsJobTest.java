package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The options from the main menu: a change is kept in the record store, and OK returns to the menu. */
public class OptionsJobTest {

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
}
