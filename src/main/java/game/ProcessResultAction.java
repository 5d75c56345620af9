package game;

final class ProcessResultAction implements Action {
    private ItemListScreen2 result;
    ProcessResultAction(final ItemListScreen2 result) {
        this.result = result;
    }
    @Override
    public final void execute() {
        ItemListScreen2.closeScreen(this.result);
    }
}
