package game0;

final class DetailsAction implements Action {
    public DetailsAction(ItemListScreen2 a0) {
    }
    public void run() {
    }
}
