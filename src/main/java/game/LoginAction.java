package game;

/**
 * The login command of the login form. An empty user name or password is refused with a
 * message; otherwise the login is remembered in the record store when the form asks for it, and
 * the form moves on to choosing a server (or, while no server list is known, fetches it on a
 * worker thread first).
 */
final class LoginAction implements Action {
  final GameSession game = new GameSession();
  final LoginForm form;
  final LoginForm owner;
  final ListScreen serverMenu = GameCanvas.listScreen;

  LoginAction(LoginForm form) {
    this.form = form;
    this.owner = form;
  }

  public final void execute() {
    String user = form.userField.getText();
    String pass = form.passField.getText();
    if (user.length() == 0) {
      GameCanvas.sendDialog(Strings.usernameLabel() + ": " + Strings.emptyInputText());
      return;
    }
    if (pass.length() == 0) {
      GameCanvas.sendDialog(Strings.passwordLabel() + ": " + Strings.emptyInputText());
      return;
    }
    boolean remember = LoginForm.rememberFlag == 1;
    GameUtils.saveString("caroun", remember ? user : "");
    GameUtils.saveString("caropass", remember ? pass : "");
    if (MovingUnit.serverNames == null || MovingUnit.serverNames.length == 0) {
      new Thread(new StartGameTask(this)).start();
      return;
    }
    form.screenState = 3;
    form.centerCommand = new MenuItem(Strings.select(), new ServerSelectAction(this));
    form.rightCommand = new MenuItem(Strings.back(), new ResetStateAction(this));
  }
}
