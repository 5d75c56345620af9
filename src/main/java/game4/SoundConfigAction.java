/*
 * Finishes the sound setup step. It sets the panel to state 2 with its intro pending, restarts
 * playback at the chosen volume, and saves that volume with a cfgDone flag of 1. It then replaces
 * the panel's keys with a single Next command.
 */
package game4;

final class SoundConfigAction implements Action {
   final EnterModeAction mode;

   SoundConfigAction(EnterModeAction mode) {
      this.mode = mode;
   }

   @Override
   public final void execute() {
      this.mode.panel.screenState = 2;
      this.mode.panel.introPending = true;

      // A volume of 0 skips the restart, but the volume is still applied and saved below.
      if (LoginMenuScreen.soundVolume > 0) {
         TerrainMidlet.stopSound();
         TerrainMidlet.updateVolume(LoginMenuScreen.soundVolume);
         TerrainMidlet.startSound();
      }

      SoundManager.setVolume(LoginMenuScreen.soundVolume);
      GameUtil.saveByte("sound", LoginMenuScreen.soundVolume);
      GameUtil.saveByte("cfgDone", 1);
      this.mode.panel.rightCommand = new Command(Strings.nextLabel(), new EnableFlagAction(this));
      this.mode.panel.centerCommand = null;
      BaseScreen2.clearKeys();
   }
}
