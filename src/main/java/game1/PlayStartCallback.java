/*
 * Cleans the canvas, then moves login form focus from the user field to the password field and
 * puts that field's command on the right soft key.
 */
package game1;

final class PlayStartCallback implements Action {
    private LoginAction loginAction;

    PlayStartCallback(LoginAction loginAction) {
        this.loginAction = loginAction;
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        ServerSelectScreen screen = this.loginAction.loginForm;
        screen.selectedIndex = 1;
        screen.userField.focused = false;
        ChatPanel passField;
        (passField = screen.passField).focused = true;
        screen.rightCommand = passField.command;
    }
}
