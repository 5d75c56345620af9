/*
 * Command that calls onEnter on the sub-screen held by its history menu.
 */
package game2;

final class ButtonAction
        implements Command {

    ButtonAction(HistoryMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.subScreen.onEnter();
    }
    private final HistoryMenu menu;

}
