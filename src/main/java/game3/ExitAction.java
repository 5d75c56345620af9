package game3;

final class ExitAction implements Action {
    private ItemListScreen3 owner;
    ExitAction(ItemListScreen3 screen) { this.owner = screen; }

    @Override
    public final void run() {
        // The canvas is cleared before the items are reset.
        GameCanvas.clean();
        owner.resetItems();
    }
}
