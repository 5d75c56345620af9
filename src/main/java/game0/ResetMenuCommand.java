package game0;

final class ResetMenuCommand implements Action {
    final LoginScreen menu;

    ResetMenuCommand(LoginScreen menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        // The mode is saved first. Level data is reloaded unless the mode is 2.
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        if (GameScreen.gameMode != 2) {
            GameScreen.levelData.reload();
        }

        // Clears the key handler before installing new soft commands.
        this.menu.screenState = 1;
        this.menu.globalState = true;
        this.menu.onKey = null;
        this.menu.leftCommand = new MenuItem2(Strings.backLabel(), new BackAction2(this));
        this.menu.rightCommand = new MenuItem2(Strings.doneLabel(), new ConfigDoneAction(this));
    }
}
