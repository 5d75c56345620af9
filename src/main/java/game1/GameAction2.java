package game1;

/**
 * Turns the big loudspeaker messages on or off.
 */
final class GameAction2 implements Action {
    GameAction2() {
    }

    @Override
    public void run() {
        Player.soundOn = !Player.soundOn;
        Player.saveSettings();
        GameCanvas.clean();
    }
}
