/*
 * Command action that calls toggleRemember on the configuration screen it was built with.
 */
package game3;

final class GameRestartCallback implements CommandAction {

    private ConfigScreen screen;

    GameRestartCallback(ConfigScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.toggleRemember();
    }
}
