package game3;

/**
 * Opens the selected entry of the main menu.
 */
final class SelectHandler implements Command2 {
    final GameMenuScreen owner;

    SelectHandler(GameMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.inputKey[5] = true;
    }
}
