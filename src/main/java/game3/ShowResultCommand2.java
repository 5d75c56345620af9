package game3;

final class ShowResultCommand2 implements Command2 {
    private MenuListener owner;

    ShowResultCommand2(MenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Delegates result display to the menu held by the owning listener.
        this.owner.menu.showResult();
    }
}
