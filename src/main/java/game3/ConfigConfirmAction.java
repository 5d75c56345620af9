/*
 * Action that sets the config screen's confirmed flag; the screen itself reads that flag.
 */
package game3;

final class ConfigConfirmAction implements Action {
    private final ConfigScreen screen;
    
    ConfigConfirmAction(final ConfigScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        this.screen.confirmed = true;
    }
}
