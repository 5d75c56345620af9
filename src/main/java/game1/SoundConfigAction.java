/*
 * Applies the volume chosen on the owning task's ServerSelectScreen, saves it under "sound" with 1
 * under "cfgDone", and moves the screen to state 2 with a continue command.
 */
package game1;

final class SoundConfigAction implements Action {
   final PrepareTrainingTask owner;

   SoundConfigAction(PrepareTrainingTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      ServerSelectScreen screen = this.owner.owner;
      screen.state = 2;
      screen.animating = true;
      // The sound is restarted only when the volume is above zero; at zero only SoundManager and
      // the stored value change.
      if (ServerSelectScreen.soundVolume > 0) {
         TerrainMidlet.stopSound();
         TerrainMidlet.updateVolume(ServerSelectScreen.soundVolume);
         TerrainMidlet.playSound();
      }

      SoundManager.setVolumeLevel(ServerSelectScreen.soundVolume);
      GameUtil.saveByte("sound", ServerSelectScreen.soundVolume);
      GameUtil.saveByte("cfgDone", 1);
      screen.rightCommand = new MenuCommand(Strings.continueText(), new SetConfirmedAction(this));
      screen.centerCommand = null;
      GameCanvas.cScreen.refresh();
   }
}
