/*
 * Finishes the sound setup step. It sets the menu to state mode 2, applies and stores the chosen
 * volume, marks configuration as done, and makes the menu's done command a Next command with no
 * cancel.
 */
package game3;

final class SoundSetupDoneAction implements CommandAction {
    final ModeSelectAction modeSelect;

    SoundSetupDoneAction(ModeSelectAction modeSelect) {
        this.modeSelect = modeSelect;
    }

    @Override
    public final void run() {
        this.modeSelect.menu.stateMode = 2;
        this.modeSelect.menu.active = true;
        // Music restarts with the new volume only for a positive volume, but Feedback gets the
        // value even when it is 0.
        if(ConfigScreen.volume > 0) {
            TerrainMidlet.stopMusic();
            TerrainMidlet.updateVolume(ConfigScreen.volume);
            TerrainMidlet.playMusic();
        }

        Feedback.setVolume(ConfigScreen.volume);
        GameUtils.saveByte("sound", ConfigScreen.volume);
        // Both settings persist through GameUtils.saveByte, under the keys sound and cfgDone.
        GameUtils.saveByte("cfgDone", 1);
        this.modeSelect.menu.doneCommand = new Command(Strings.nextText(), new ConfigDoneMenuAction(this));
        this.modeSelect.menu.cancelCommand = null;
        Screen.resetKeys();
    }
}
