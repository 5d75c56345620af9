/*
 * Saves the current game mode under "graphic" and reloads level data unless the mode is 2. It then
 * puts the login screen into state 1, clears its center command and sets back and done commands
 * that hold this command.
 */
package game0;

final class ResetMenuCommand implements Action {
    final LoginScreen loginScreen;

    ResetMenuCommand(LoginScreen menu) {
        this.loginScreen = menu;
    }

    @Override
    public final void run() {
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        if (GameScreen.gameMode != 2) {
            GameScreen.levelData.reload();
        }

        this.loginScreen.screenState = 1;
        this.loginScreen.globalState = true;
        this.loginScreen.centerCommand = null;
        this.loginScreen.leftCommand = new MenuCommand(Strings.backLabel(), new BackAction2(this));
        this.loginScreen.rightCommand = new MenuCommand(Strings.doneLabel(), new ConfigDoneAction(this));
    }
}
