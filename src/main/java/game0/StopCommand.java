/*
 * Action that asks its upgrade screen to refresh its parent.
 */
package game0;

final class StopCommand implements Action {
    private UpgradeScreen screen;

    StopCommand(UpgradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.refreshParent();
    }
}
