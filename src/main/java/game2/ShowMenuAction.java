/*
 * Opens the dialog menu with the quit confirmation text and three entries (quit, an empty-labelled
 * entry and help), then routes input to that menu; the first two entries share one SaveAction.
 */
package game2;

final class ShowMenuAction implements Command {
    private MainMenuScreen screen;

    ShowMenuAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        SaveAction save = new SaveAction();
        GameCanvas.dialogMenu
                .open(
                        Strings.quitConfirmText(),
                        new MenuCommand(Strings.quitLabel(), save),
                        new MenuCommand("", save),
                        new MenuCommand(Strings.helpMenuLabel(), new HelpScreen()));
        GameCanvas.inputSystem = GameCanvas.dialogMenu;
    }
}
