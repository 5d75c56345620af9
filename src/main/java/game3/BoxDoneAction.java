package game3;

/**
 * Leaves the box grid for the main menu.
 */
final class BoxDoneAction implements CommandAction {
    final BoxPickScreen owner;

    BoxDoneAction(BoxPickScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameMenuScreen.instance.onShow();
    }
}
