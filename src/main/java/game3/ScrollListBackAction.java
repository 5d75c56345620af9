/*
 * Back command that runs whatever action the screen holds in pendingScreen.
 */
package game3;

final class ScrollListBackAction implements CommandAction {
    private ScrollListScreen screen;

    ScrollListBackAction(ScrollListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.pendingScreen.run();
    }
}
