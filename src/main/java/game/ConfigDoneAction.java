/*
 * Finishes configuration on the owner's tab menu. It mutes sound, saves the zero volume and a
 * cfgDone marker, and leaves one centre command that runs FinishConfigAction, with the right
 * command removed.
 */
package game;

final class ConfigDoneAction implements Action {
   final OpenTabMenuCommand owner;
   ConfigDoneAction(OpenTabMenuCommand owner) {
      this.owner = owner;
   }
   @Override
   public final void execute() {
      this.owner.tabMenu.screenState = 2;
      this.owner.tabMenu.active = true;
      LoginForm.volumeLevel = 0;
      SoundPlayer.setVolume(0);
      GameUtils.saveByte("sound", LoginForm.volumeLevel);
      GameUtils.saveByte("cfgDone", 1);
      this.owner.tabMenu.centerCommand = new MenuItem(Strings.configDone(), new FinishConfigAction(this));
      this.owner.tabMenu.rightCommand = null;
      BaseScreen.updateSoftKeys();
   }
}
