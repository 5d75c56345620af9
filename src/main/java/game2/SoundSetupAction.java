/*
 * Applies the volume chosen on the login screen. It switches the screen to mode 2, restarts sound
 * at the new volume when that volume is above zero, and saves the volume and a setup-done flag. It
 * then leaves a single Next command in place of the soft commands and clears held keys.
 */
package game2;

final class SoundSetupAction implements Command {
  final GraphicInitAction owner;

  SoundSetupAction(GraphicInitAction owner) {
    this.owner = owner;
  }

  @Override
  public final void execute() {
    owner.loginScreen.screenMode = 2;
    owner.loginScreen.isRacing = true;
    if (LoginScreen.volume > 0) {
      TerrainMidlet.stopSound();
      TerrainMidlet.updateVolume(LoginScreen.volume);
      TerrainMidlet.startSound();
    }
    SoundManager.setVolume(LoginScreen.volume);
    GameUtil.saveByte("sound", LoginScreen.volume);
    GameUtil.saveByte("cfgDone", 1);
    owner.loginScreen.rightCommand = new MenuCommand(Strings.nextText(), new FlagSetterAction(this));

    owner.loginScreen.centerCommand = null;
    GameScreen.clearKeys();
  }
}
