/*
 * Saves the screen mode, reloads menu state unless the mode is 2, then switches the tab menu to
 * state 1 with sound-setup and done soft keys.
 */
package game;

final class OpenTabMenuCommand implements Action {
   final LoginForm tabMenu;

   OpenTabMenuCommand(LoginForm tabMenu) {
      this.tabMenu = tabMenu;
   }

   @Override
   public final void execute() {
      GameUtils.saveByte("graphic", GameState.screenMode);
      if (GameState.screenMode != 2) {
         MapManager menuState = GameState.menuState;
         menuState.reload();
      }

      this.tabMenu.screenState = 1;
      this.tabMenu.active = 1 != 0;
      this.tabMenu.centerCommand = null;
      // Both soft-key actions receive this command, so they can reach tabMenu.
      this.tabMenu.leftCommand = new MenuItem(Strings.leftCommandText(), new SoundSetupAction(this));
      this.tabMenu.rightCommand = new MenuItem(Strings.rightCommandText(), new ConfigDoneAction(this));
   }
}
