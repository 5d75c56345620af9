package game0;

/**
 * The options menu's sound entry: the typed digit (0..9) sets the sound volume in steps of 10,
 * applied and kept in the record store as the settings screen does.
 */
final class SoundInputAction implements Action {
    public SoundInputAction(SoundOptionAction owner) {
    }

    public void run() {
        try {
            LoginScreen.soundVolume = Integer.parseInt(GameCanvas.fromInput.inputField.getText()) * 10;
        } catch (Exception ex) {
        }
        if (LoginScreen.soundVolume > 0) {
            TerrainMidlet.stopSound();
            TerrainMidlet.updateVolume(LoginScreen.soundVolume);
            TerrainMidlet.startSound();
        }
        SoundManager.setVolume(LoginScreen.soundVolume);
        GameUtil.saveByte("sound", LoginScreen.soundVolume);
        GameCanvas.clean();
    }
}
