package assets;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.IntIntMap;

/**
 * Maps libGDX key codes to MIDP key codes: arrows to the game keys UP -1, DOWN -2, LEFT -3,
 * RIGHT -4, Enter to FIRE -5, F1 and F2 to the soft keys -6 and -7, Backspace to CLEAR
 * -8, digits to '0'..'9', '*' and '#' to 42 and 35. Other keys give 0 (Space types ' ', 32).
 */
public final class KeyCodes {
    private KeyCodes() {}

    private static final IntIntMap gameKeys = new IntIntMap();

    public static void initKeyCodes() {
        gameKeys.clear();
        gameKeys.put(Keys.UP, -1);
        gameKeys.put(Keys.DOWN, -2);
        gameKeys.put(Keys.LEFT, -3);
        gameKeys.put(Keys.RIGHT, -4);
        gameKeys.put(Keys.ENTER, -5);
        gameKeys.put(Keys.F1, -6);
        gameKeys.put(Keys.F2, -7);
        gameKeys.put(Keys.BACKSPACE, -8);
        for (int i = 0; i <= 9; i++) {
            gameKeys.put(Keys.NUM_0 + i, '0' + i);
            gameKeys.put(Keys.NUMPAD_0 + i, '0' + i);
        }
        gameKeys.put(Keys.STAR, '*');
        gameKeys.put(Keys.POUND, '#');
    }

    public static int toGameKey(int keycode) {
        return gameKeys.get(keycode, 0);
    }
}
