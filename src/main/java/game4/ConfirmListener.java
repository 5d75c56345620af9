/*
 * Offers the buy and upgrade commands given at construction as a two-choice menu, building a new
 * menu action on each run.
 */
package game4;

/** Offers buying or upgrading the character. */
final class ConfirmListener implements Action {
    final Command buy;
    final Command upgrade;

    ConfirmListener(Command buy, Command upgrade) {
        this.buy = buy;
        this.upgrade = upgrade;
    }

    @Override
    public final void run() {
        new ShowTwoItemMenuAction(this.buy, this.upgrade).run();
    }
}
