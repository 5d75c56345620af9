package game1;

/**
 * The login form's "Đăng nhập" command. An empty user name or password is refused with the
 * package's message (an empty password moves the focus to its field); otherwise, with a server
 * list to choose from the form shows it, else it logs in to the configured server.
 */
final class LoginAction implements Action {
    final ServerSelectScreen loginForm;

    LoginAction(ServerSelectScreen loginForm) {
        this.loginForm = loginForm;
    }

    @Override
    public void run() {
        ServerSelectScreen form = this.loginForm;
        if (form.userField.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyInputMessage(), new CloseDialogAction());
            return;
        }
        if (form.passField.getText().equals("")) {
            GameCanvas.showDialog(Strings.emptyInputMessage(), new PlayStartCallback(this));
            return;
        }
        if (Walker.names != null && Walker.names.length != 0) {
            form.state = 3;
            form.leftCommand = null;
            form.Current = new MenuCommand(Strings.selectLabel(), new ServerSelectAction(this));
            form.rightCommand = new MenuCommand(Strings.backLabel(), new ResetStateAction(this));
        } else {
            form.openLogin();
        }
    }
}
