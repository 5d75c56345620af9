/*
 * Ends the configuration step on the owner's panel. It moves the panel to screenState 2 and flags
 * its intro as pending. It sets the sound volume to 0, applies it and saves it under "sound", and
 * saves cfgDone as 1. The panel's right command becomes the user-item command and its left command
 * is cleared.
 */
package game4;

final class ConfigDoneAction implements Action {
    final EnterModeAction owner;

    ConfigDoneAction(final EnterModeAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.panel.screenState = 2;
        this.owner.panel.introPending = true;
        LoginMenuScreen.soundVolume = 0;
        SoundManager.setVolume(LoginMenuScreen.soundVolume);
        GameUtil.saveByte("sound", LoginMenuScreen.soundVolume);
        GameUtil.saveByte("cfgDone", 1);
        this.owner.panel.rightCommand = new Command(Strings.userItemText(), new UserItemAction(this));
        this.owner.panel.leftCommand = null;
        BaseScreen2.clearKeys();
    }
}
