package game0;

final class ShowItemInfoAction implements Action {
    public void run() {
    }
    public ShowItemInfoAction(ItemListScreen a0) {
    }
}
