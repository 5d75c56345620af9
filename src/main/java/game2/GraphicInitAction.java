/*
 * Command that saves the game mode, frees level data when needed, then moves the login screen to
 * its next setup step with sound and done commands.
 */
package game2;

final class GraphicInitAction implements Command {
   final LoginScreen owner;
   final LoginScreen loginScreen;
   final LoginScreen screen;

   GraphicInitAction(LoginScreen owner) {
      this.owner = this.loginScreen = this.screen = owner;
   }

   @Override
   public final void execute() {
      GameUtil.saveByte("graphic", BattleScreen.gameMode);
      // Level data is kept only in mode 2; every other mode releases it.
      if (BattleScreen.gameMode != 2) {
         BattleScreen.levelData.release();
      }

      LoginScreen screen = this.owner;
      int mode = 1;
      screen.screenMode = (byte)mode;
      // With mode fixed at 1, isRacing always ends up true.
      screen.isRacing = mode != 0;
      screen = this.owner;
      screen.leftCommand = null;
      SoundSetupAction soundAction = new SoundSetupAction(this);
      screen.centerCommand = new MenuCommand(Strings2.soundSetupLabel(), soundAction);
      ConfigDoneAction doneAction = new ConfigDoneAction(this);
      this.owner.rightCommand = new MenuCommand(Strings2.configDoneLabel(), doneAction);
   }
}
