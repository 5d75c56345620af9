/*
 * Command that drops the input system, then opens the main menu if the current screen requests it.
 */
package game2;

final class ResetInputAction implements Command {
    ResetInputAction() {
    }

    @Override
    public final void execute() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.returnToMainMenu) {
            MainMenuScreen.instance.show();
        }

    }
}
