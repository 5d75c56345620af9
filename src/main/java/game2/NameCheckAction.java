/*
 * Checks the login form, then either shows the server choice or starts the game. An empty user
 * name or password stops with a dialog. When a server list is loaded, the login screen switches to
 * mode 3 with connect, exit and reset commands; otherwise a StartGameTask runs on a new thread.
 * Any exception is printed and the action ends.
 */
package game2;

final class NameCheckAction
implements Command {
    final LoginScreen owner;

    NameCheckAction(LoginScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        String empty = "";
        try {
            // The user name is lowercased and trimmed before the empty check, so a name of only
            // spaces counts as empty; the password is used exactly as typed.
            String userName = this.owner.userField.getText().toLowerCase().trim();
            String password = this.owner.passField.getText();
            if (userName.equals(empty)) {
                GameCanvas.sendDialog(Strings.emptyUsernameMessage());
                return;
            }
            if (password.equals(empty)) {
                GameCanvas.dialogScreen.showDialog(Strings.emptyPasswordMessage(), null, new MenuCommand("OK", new ResumeAction(this)), null);
                // Routing input to the dialog screen lets its OK command, which resumes through
                // ResumeAction, receive the key press.
                GameCanvas.inputSystem = GameCanvas.dialogScreen;
                return;
            }
            if (ServerList.serverNames != null && ServerList.serverNames.length != 0) {
                this.owner.screenMode = 3;
                // The saved server choice is the first byte of the mcntn_data record; a negative
                // value falls back to server 0.
                this.owner.selectedServer = GameUtil.loadFirstByte("mcntn_data");
                if (this.owner.selectedServer < 0) {
                    this.owner.selectedServer = 0;
                }
                this.owner.leftCommand = new MenuCommand(Strings.connectLabel(), new ServerConnectAction(this));
                this.owner.rightCommand = new MenuCommand(Strings.exitLabel(), new ExitAction());
                this.owner.centerCommand = new MenuCommand(Strings.resetLabel(), new ResetViewAction(this));
                return;
            }
            new Thread(new StartGameTask(this)).start();
            this.owner.selectedServer = 0;
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
