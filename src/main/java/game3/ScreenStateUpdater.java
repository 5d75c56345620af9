package game3;

/**
 * ScreenStateUpdater — the map choice: sets its offset flag from the room's mode and shows it.
 */
final class ScreenStateUpdater implements CommandAction {

    @Override
    public final void run() {
        // Offset is on only when the mode is 5.
        if (PlayerMapScreen.mapType != 5) {
            LevelSelectScreen.instance.hasOffset = false;
        } else {
            LevelSelectScreen.instance.hasOffset = true;
        }
        LevelSelectScreen.instance.show();
    }
}
