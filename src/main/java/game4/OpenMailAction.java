/*
 * Opens the mail list, handing MailListScreen.onEnter the battle menu this action was built with.
 */
package game4;

final class OpenMailAction implements Action {
    private BattleMenu host;

    OpenMailAction(final BattleMenu battleMenu) {
        super();
        this.host = battleMenu;
    }

    @Override
    public final void run() {
        MailListScreen.instance.onEnter(this.host);
    }
}
