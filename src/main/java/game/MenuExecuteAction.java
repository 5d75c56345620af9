/*
 * Runs MainMenuScreen.instance.execute when chosen. The static instance must be non-null.
 */
package game;

final class MenuExecuteAction implements Action {
    MenuExecuteAction() {}

    @Override
    public final void execute() {
        MainMenuScreen.instance.execute();
    }
}
