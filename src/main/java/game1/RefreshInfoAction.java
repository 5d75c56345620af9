/*
 * Asks the screen held by the owning VerifyDataAction to refresh its info.
 */
package game1;

final class RefreshInfoAction implements Action {
    private VerifyDataAction owner;

    RefreshInfoAction(VerifyDataAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.screen.refreshInfo();
    }
}
