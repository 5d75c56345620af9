package game0;

final class RefreshAction4 implements Action {
    private MenuBuilderAction owner;
    
    RefreshAction4(final MenuBuilderAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Shows the description of the owner's selected item, as the sisters' second entry does.
        this.owner.owner.showDescription();
    }
}
