package game2;

/**
 * Opens the settings from the battle menu.
 */
final class OptionAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.clean();
      new SettingsScreen().onEnter(GameCanvas.cScreen);
   }
}
