/*
 * Finishes the settings step by applying the chosen volume. It moves the login screen to state 2
 * with its menu open, saves the volume and a done flag, and swaps the soft-key commands.
 */
package game0;

final class ApplySettingsAction implements Action {
   final ResetMenuCommand menu;

   ApplySettingsAction(ResetMenuCommand menu) {
      this.menu = menu;
   }

   @Override
   public final void run() {
      this.menu.loginScreen.screenState = 2;
      this.menu.loginScreen.menuOpen = true;
      // Only a nonzero volume restarts the sound, in the order stop, update, start; at zero, only
      // SoundManager and storage receive the value.
      if(LoginScreen.soundVolume > 0) {
         TerrainMidlet.stopSound();
         TerrainMidlet.updateVolume(LoginScreen.soundVolume);
         TerrainMidlet.startSound();
      }

      SoundManager.setVolume(LoginScreen.soundVolume);
      GameUtil.saveByte("sound", LoginScreen.soundVolume);
      GameUtil.saveByte("cfgDone", 1);
      // The left command becomes the menu item and the center one is cleared.
      this.menu.loginScreen.leftCommand = new MenuCommand(Strings.getMenuText(), new ShowOverlayAction(this));
      this.menu.loginScreen.centerCommand = null;
      Screen.refreshLayout();
   }
}
