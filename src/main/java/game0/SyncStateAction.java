package game0;

final class SyncStateAction implements Action {
   private GameStarter owner;

   SyncStateAction(GameStarter owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Moves the login screen back to state 2 and puts back the login form's soft keys.
      LoginScreen screen = this.owner.owner.owner;
      screen.screenState = 2;
      screen.centerCommand = screen.userField.command;
      screen.rightCommand = screen.loginCommand;
      screen.leftCommand = screen.menuCommand;
   }
}
