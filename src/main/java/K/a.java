package K;

import app.core.GameScreen;

import com.badlogic.gdx.Game;

/**
 * The libGDX application that DesktopLauncher loads by name: it shows the MIDlet host screen.
 */
public class a extends Game {
    @Override
    public void create() {
        setScreen(new GameScreen());
    }
}
