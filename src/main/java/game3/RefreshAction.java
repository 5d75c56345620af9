/*
 * Command action that calls reload on its CheckVersionAction's owner.
 */
package game3;

final class RefreshAction implements CommandAction {

    private CheckVersionAction owner;

    RefreshAction(CheckVersionAction screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.owner.reload();
    }
}
