/*
 * Checks the login form, then either stops with a message, switches the screen to server selection
 * (state 3), or starts connecting on a background thread.
 */
package game4;

final class SubmitNameAction implements Action {
    final LoginMenuScreen owner;

    SubmitNameAction(LoginMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String empty = "";
        // Any exception in these steps is printed and not passed on.
        try {
            // The user name is lowercased and trimmed, while the password is used as typed.
            String user = this.owner.userItem.getText().toLowerCase().trim();
            String pass = this.owner.passItem.getText();
            if (user.equals(empty)) {
                GameCanvas.sendDialog(Strings.emptyUserMessage());
            } else if (pass.equals(empty)) {
                Toast toast = GameCanvas.toast;
                String message = Strings.emptyPasswordMessage();
                Command okCommand = new Command("OK", new ResumeAction(this));
                toast.show(message, null, okCommand, null);
                // Makes the toast the active input system.
                GameCanvas.inputSystem = GameCanvas.toast;
            } else {
                String[] names = MovingUnit.names;
                // With a loaded name list, the screen goes to state 3 and restores the saved
                // server from the first byte of mcntn_data, falling back to 0 when it is negative,
                // instead of connecting.
                if (names != null && names.length != 0) {
                    LoginMenuScreen screen = this.owner;
                    screen.screenState = 3;
                    int value = GameUtil.loadFirstByte("mcntn_data");
                    screen.selectedServer = value;
                    if (value < 0) {
                        this.owner.selectedServer = 0;
                    }
                    this.owner.centerCommand = new Command(Strings.serverLabel(), new ServerSelectAction(this));
                    this.owner.leftCommand = new Command(Strings.helpLabel(), new ShowHelpAction());
                    this.owner.rightCommand = new Command(Strings.resetLabel(), new ResetViewAction(this));
                    return;
                }
                // Without names, connecting starts on its own thread and the server index resets
                // to 0.
                new Thread(new ConnectTask(this)).start();
                this.owner.selectedServer = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
