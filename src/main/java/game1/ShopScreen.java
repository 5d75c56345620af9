package game1;

/**
 * The shop's "Đổi" (gift) command: asks how many of the selected item to give, then GiftAction
 * sends it.
 */
final class ShopScreen implements Action {
    static ShopScreen instance;
    EventShopScreen shop;

    ShopScreen() {
    }

    ShopScreen(EventShopScreen shop) {
        this.shop = shop;
    }

    @Override
    public void run() {
        GameCanvas.fromInput.show(Strings.quantityTitle(), new GiftAction(this), new CloseDialogAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
