package game1;

/**
 * Turns the battle sound on or off.
 */
final class SoundToggleAction implements Action {
    SoundToggleAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        Player.soundOn = !Player.soundOn;
        Player.saveSettings();
        SoundManager.setVolumeLevel(Player.soundOn ? ServerSelectScreen.soundVolume : 0);
    }
}
