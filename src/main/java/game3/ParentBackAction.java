package game3;

/**
 * When on top, shows the previous screen (or the menu);
 * otherwise sends request -2.
 */
final class ParentBackAction
implements Action {
    private Parent screen;

    ParentBackAction(Parent parent) {
        this.screen = parent;
    }

    @Override
    public final void run() {
        // When this screen is on top, navigation is handled locally. Otherwise the server is asked
        // with code -2.
        if (this.screen.isTop) {
            if (this.screen.screen != null) {
                this.screen.screen.onShow();
            } else {
                // With no previous screen, it falls back to the main menu.
                GameMenuScreen.instance.onShow();
            }
        } else {
            ServerMessages.getInstance().sendByteT((byte) -2);
        }
    }
}
