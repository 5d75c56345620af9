package game0;

final class ShowDescriptionAction implements Action {
    private MenuBuilderAction owner;
    
    ShowDescriptionAction(final MenuBuilderAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Shows the description of the owner's selected item, as the sisters' second entry does.
        this.owner.owner.showDescription();
    }
}
