/*
 * Creates the shared OptionsScreen on the first run and reuses that one instance afterwards,
 * calling onShow on it each time.
 */
package game3;

/**
 * Opens the options screen.
 */
final class ShowOptionsAction implements CommandAction {
    final GameMenuScreen owner;

    ShowOptionsAction(GameMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (OptionsScreen.instance == null) {
            OptionsScreen.instance = new OptionsScreen();
        }
        OptionsScreen.instance.onShow();
    }
}
