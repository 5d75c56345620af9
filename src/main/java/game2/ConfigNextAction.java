package game2;

/**
 * After the first setup, goes on to the login form.
 */
final class ConfigNextAction implements Command {
   private final ConfigDoneAction owner;

   ConfigNextAction(ConfigDoneAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      LoginScreen screen = this.owner.owner.owner;
      screen.screenMode = 2;
      screen.rightCommand = null;
      GameScreen.clearKeys();
   }
}
