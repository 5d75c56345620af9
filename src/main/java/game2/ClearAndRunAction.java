/*
 * Calls GameCanvas.clean(), then enters the main menu when SessionManager has no item list, or
 * reshows the session screen when it has one.
 */
package game2;

final class ClearAndRunAction
implements Command {
    ClearAndRunAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        if (SessionManager.items == null) {
            MainMenuScreen.instance.onEnter();
        } else {
            SessionManager.instance.onShow();
        }
    }
}
