/*
 * Re-shows the clan list when ClanScreen.fromList is set, and the main menu otherwise.
 */
package game;

final class ForwardToActiveMenuAction implements Action {
    @Override
    public final void execute() {
        if (!ClanScreen.fromList) {
            MainMenuScreen.instance.onShow();
        } else {
            ClanScreen.clanList.onShow();
        }
    }
}
