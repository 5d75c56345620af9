/*
 * Action that saves the current game mode under the "graphic" key, refreshes the stage unless the
 * mode is 2, and then switches the login panel to state 1.
 */
package game4;

final class EnterModeAction implements Action {

    EnterModeAction(final LoginMenuScreen panel) {
        this.panel = panel;
    }

    final LoginMenuScreen panel;

    @Override
    public final void run() {
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        if (GameScreen.gameMode != 2) {
            GameScreen.stage.refresh();
        }
        this.panel.screenState = 1;
        this.panel.introPending = true;
        // Clearing the centre command leaves the panel with only the left and right commands set
        // below.
        this.panel.centerCommand = null;
        this.panel.leftCommand = new Command(Strings.leftCommandLabel(), new SoundConfigAction(this));
        this.panel.rightCommand = new Command(Strings.rightCommandLabel(), new ConfigDoneAction(this));
    }
}
