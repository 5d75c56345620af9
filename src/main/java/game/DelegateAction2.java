/*
 * Runs MainMenuScreen.instance.execute, so that instance must be set first.
 */
package game;

final class DelegateAction2 implements Action {
    DelegateAction2() {}

    @Override
    public final void execute() {
        MainMenuScreen.instance.execute();
    }
}
