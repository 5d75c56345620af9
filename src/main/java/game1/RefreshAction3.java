package game1;

/**
 * Calls refresh on the owner of the given VerifyDataAction.
 */
final class RefreshAction3 implements Action {
    private VerifyDataAction owner;

    RefreshAction3(VerifyDataAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.screen.refreshInfo();
    }
}
