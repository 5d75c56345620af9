package game0;

final class ItemListAction implements Action {
    public ItemListAction(ItemListScreen a0) {
    }
    public ItemListScreen screen;
    public void run() {
    }
}
