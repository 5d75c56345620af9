/*
 * Switches to the main menu by calling onEnter on its shared instance.
 */
package game2;

final class ShowMainMenuAction
implements Command {
    ShowMainMenuAction() {
    }

    @Override
    public final void run() {
        MainMenuScreen.instance.onEnter();
    }
}
