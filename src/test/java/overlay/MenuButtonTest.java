/*
 * Checks that a tap opens a MenuButton's list, that choosing an entry reaches the callback, and
 * that dragging keeps the button and its list inside the view.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.HeadlessGdx;
import engine.Renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MenuButtonTest {

    @Test
    public void aTapOpensTheListAndATapOnAnEntrySwitchesToItsGame() {
        HeadlessGdx.start();
        List<Integer> chosen = new ArrayList<>();
        // The button is 50 by 50 at x 382, y 0, with 3 entries; each chosen index is collected.
        MenuButton button = new MenuButton(382, 0, 50, 50, 3, "/menu.png", chosen::add);

        assertFalse(button.contains(300, 80));
        // A press, reset and release on the button count as a tap and open the list. The list
        // covers (300, 80) but not (300, 210).
        button.press();
        button.reset();
        button.release(400, 20);
        assertTrue(button.contains(300, 80));
        assertFalse(button.contains(300, 210));

        // A release at y 110 picks entry 1 and closes the list.
        button.release(300, 110);
        assertEquals(List.of(1), chosen);
        assertFalse(button.contains(300, 80));
    }

    @Test
    public void aDraggedButtonStaysInTheCanvasAreaWithRoomForItsList() {
        HeadlessGdx.start();
        Graphics headless = Gdx.graphics;
        // A 432 by 960 screen sets the view size; the headless graphics come back in the finally.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() { return 432; }

            @Override
            public int getHeight() { return 960; }
        };
        try {
            MenuButton button = new MenuButton(382, 0, 50, 50, 6, "/menu.png", index -> {});
            int right = Renderer.getViewWidth(), bottom = Renderer.getViewHeight();
            button.press();
            button.drag(right + 300, bottom + 300);
            // Dragged past the bottom-right, the button and its 6 entries (7 times 50, or 350
            // pixels) end exactly at the view's bottom edge.
            assertTrue(button.contains(right - 1, bottom - 7 * 50));
            assertFalse(button.contains(right - 1, bottom - 7 * 50 - 1));

            // Dragged past the top-left, the list opened next spans y 0 to 349.
            button.drag(-300, -300);
            button.reset();
            button.release(100, 0);
            assertTrue(button.contains(0, 349));
            assertFalse(button.contains(0, 350));
        } finally {
            Gdx.graphics = headless;
        }
    }
}
