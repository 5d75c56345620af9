package game0;

final class ProcessPanelAction implements Action {
    private ItemListScreen2 owner;

    ProcessPanelAction(ItemListScreen2 s) {
        this.owner = s;
    }

    @Override
    public final void run() {
        ItemListScreen2.clearAndClose(this.owner);
    }
}
