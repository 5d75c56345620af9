/*
 * Asks the owning listener's menu to show its result when the command runs.
 */
package game3;

final class ShowDetailResultAction implements CommandAction {
    private MenuListener owner;

    ShowDetailResultAction(MenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.menu.showResult();
    }
}
