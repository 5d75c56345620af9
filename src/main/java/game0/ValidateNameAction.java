/*
 * Checks the login form and chooses the next step. An empty user name (lowercased and trimmed)
 * gets a dialog, and an empty password gets a dialog whose OK runs PasswordDialogOkAction. When
 * there are no server names, a GameStarter thread starts at once. Otherwise the screen moves to
 * state 3, the saved server index is restored, and the three soft commands are rebound for
 * choosing a server.
 */
package game0;

final class ValidateNameAction implements Action {
    final LoginScreen owner;
    
    ValidateNameAction(final LoginScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            final String lowerCase = this.owner.userField.getText().toLowerCase().trim();
            final String text = this.owner.passField.getText();
            if (lowerCase.equals("")) {
                GameCanvas.sendDialog(Strings.emptyNameMessage());
                return;
            }
            if (text.equals("")) {
                GameCanvas.dialogScreen.show(Strings.emptyPasswordMessage(), null, new MenuCommand("OK", new PasswordDialogOkAction(this)), null);
                // Input moves to the dialog screen so that its OK command receives the keys.
                GameCanvas.inputSystem = GameCanvas.dialogScreen;
                return;
            }
            if (Mover.names == null || Mover.names.length == 0) {
                new Thread(new GameStarter(this)).start();
                this.owner.serverIndex = 0;
                return;
            }
            this.owner.screenState = 3;
            this.owner.serverIndex = GameUtil.loadByte("mcntn_data");
            // A negative stored value falls back to the first server, index 0.
            if (this.owner.serverIndex < 0) {
                this.owner.serverIndex = 0;
            }
            this.owner.centerCommand = new MenuCommand(Strings.loginLabel(), new ServerSelectAction(this));
            this.owner.leftCommand = new MenuCommand(Strings.registerLabel(), new ExitGameAction());
            this.owner.rightCommand = new MenuCommand(Strings.quitLabel(), new StateSyncAction(this));
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
}
