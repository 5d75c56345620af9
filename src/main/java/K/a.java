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

    /** Closing the window: Game.dispose only hides the screen, so hand the close on to it (it ends the program). */
    @Override
    public void dispose() {
        super.dispose();
        if (getScreen() != null) getScreen().dispose();
    }
}
