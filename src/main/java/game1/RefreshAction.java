/*
 * Menu action that, when run, calls onBack on the GameMenu it was built with.
 */
package game1;

final class RefreshAction
implements Action {

    private GameMenu menu;

    RefreshAction(GameMenu gameMenu) {
        this.menu = gameMenu;
    }

    @Override
    public final void run() {
        this.menu.onBack();
    }
}
