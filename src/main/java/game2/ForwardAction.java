package game2;

final class ForwardAction
implements Command {
    private ShowMenuAction2 owner;

    ForwardAction(ShowMenuAction2 menuAction) {
        this.owner = menuAction;
    }

    @Override
    public final void run() {
        // Reaches through the menu action to its owner screen to show the description.
        this.owner.owner.showDescription();
    }
}
