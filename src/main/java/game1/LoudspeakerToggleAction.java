package game1;

/**
 * Turns the big loudspeaker messages on or off.
 */
final class LoudspeakerToggleAction implements Action {
    LoudspeakerToggleAction() {
    }

    @Override
    public void run() {
        Player.soundOn = !Player.soundOn;
        Player.saveSettings();
        GameCanvas.clean();
    }
}
