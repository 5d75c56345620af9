package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.HeadlessGdx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MenuButtonTest {

    @Test
    public void aTapOpensTheListAndATapOnAnEntrySwitchesToItsGame() {
        HeadlessGdx.start();
        List<Integer> chosen = new ArrayList<>();
        MenuButton button = new MenuButton(382, 0, 50, 50, 3, "/menu.png", chosen::add);

        assertFalse(button.contains(300, 80));
        button.press();
        button.reset();
        button.release(400, 20);
        assertTrue(button.contains(300, 80));
        assertFalse(button.contains(300, 210));

        button.release(300, 110);
        assertEquals(List.of(1), chosen);
        assertFalse(button.contains(300, 80));
    }
}
