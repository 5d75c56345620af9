/*
 * Finishes the configuration step: it sets the login screen to state 2 with its menu open, mutes
 * sound, saves the muted volume and a done flag, then leaves a finish command as the only soft
 * key.
 */
package game0;

final class ConfigDoneAction implements Action {
    final ResetMenuCommand setup;

    ConfigDoneAction(ResetMenuCommand setup) {
        this.setup = setup;
    }

    @Override
    public final void run() {
        this.setup.loginScreen.screenState = 2;
        this.setup.loginScreen.menuOpen    = true;
        // The field and the sound manager are both set to 0 so the stored byte and the live volume
        // agree.
        LoginScreen.soundVolume  = 0;
        SoundManager.setVolume(0);
        GameUtil.saveByte("sound",   LoginScreen.soundVolume);
        GameUtil.saveByte("cfgDone", 1);
        this.setup.loginScreen.centerCommand = new MenuCommand(Strings.finishLabel(), new ConfigFinishAction(this));
        this.setup.loginScreen.rightCommand  = null;
        Screen.refresh();
    }
}
