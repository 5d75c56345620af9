/*
 * Toggles the remember option on the given server select screen.
 */
package game1;

final class RedrawCallback implements Action {
    private ServerSelectScreen screen;

    RedrawCallback(ServerSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.toggleRemember();
    }
}
