package game0;

final class ShopCommand implements Action {
    public void run() {
    }
    public ShopCommand(ItemListScreen3 a0) {
    }
}
