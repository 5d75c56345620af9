/*
 * Shows the game menu screen when run, whatever screen is current.
 */
package game3;

final class SpinWheelMenuAction implements CommandAction {
    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
