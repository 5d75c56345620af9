package game2;

/**
 * The login menu's account entry: forgets the kept login.
 */
final class LoginOptionCommand implements Command {
   @Override
   public final void execute() {
      GameUtil.saveString("caroun", "");
      GameUtil.saveString("caropass", "");
      LoginScreen.instance.userField.setText("");
      LoginScreen.instance.passField.setText("");
      GameCanvas.clean();
   }
}
