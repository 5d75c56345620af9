package game3;

/**
 * Starts a new page of boxes after the last one was opened.
 */
final class BoxContinueAction implements CommandAction {
    final BoxPickScreen owner;

    BoxContinueAction(BoxPickScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.onEnter();
    }
}
