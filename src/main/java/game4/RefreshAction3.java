package game4;

final class RefreshAction3 implements Action {
    private MenuBuilderAction owner;

    RefreshAction3(MenuBuilderAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Refreshes the owner's screen in place.
        this.owner.screen.refresh();
    }
}
