package game2;

/**
 * The login menu's first entry: opens the settings.
 */
final class OpenItemsAction implements Command {
   private final OpenMenuAction owner;

   OpenItemsAction(OpenMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      new SettingsScreen().onEnter(LoginScreen.instance);
   }
}
