package game0;

final class ShopCallback implements Action {
    public ShopCallback(ItemListScreen4 a0) {
    }
    public void run() {
    }
}
