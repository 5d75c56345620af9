/*
 * Moves the login form reached through the owner chain to state 2. It puts the user field's
 * command on the left soft key and a login command in Current.
 */
package game1;

/**
 * After the settings: on to the login form.
 */
final class SetupNextAction implements Action {
    final SetupDoneAction owner;

    SetupNextAction(SetupDoneAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ServerSelectScreen form = this.owner.owner.owner;
        form.state = 2;
        form.leftCommand = form.userField.command;
        form.Current = new MenuCommand(Strings.textLogin(), new LoginAction(form));
    }
}
