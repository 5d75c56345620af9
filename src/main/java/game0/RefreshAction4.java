package game0;

final class RefreshAction4 implements Action {
    private MenuBuilderAction owner;
    
    RefreshAction4(final MenuBuilderAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Refreshes the menu builder's owner, not the builder itself.
        this.owner.owner.recalculateStats();
    }
}
