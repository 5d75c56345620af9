/*
 * Switches the LoginScreen owned by the ValidateNameAction to screenState 2 and sets its keys:
 * center to the user field's command, right to login, left to menu.
 */
package game0;

final class StateSyncAction implements Action {
    private ValidateNameAction screen;

    StateSyncAction(ValidateNameAction _screen) {
         this.screen = _screen;
     }

    @Override
    public final void run() {
        LoginScreen _screen = this.screen.owner;
        _screen.screenState = 2;
        _screen.centerCommand = _screen.userField.command;
        _screen.rightCommand = _screen.loginCommand;
        _screen.leftCommand = _screen.menuCommand;
    }
}
