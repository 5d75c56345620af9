package game;

/**
 * Sets enterPressed on the given login form when executed.
 */
final class SetFlagAction implements Action {
   private final LoginForm target;

   SetFlagAction(LoginForm target) {
      this.target = target;
   }

   @Override
   public final void execute() {
      this.target.enterPressed = true;
   }
}
