/*
 * Opens the item shop over the current screen after cleaning the canvas.
 */
package game1;

/**
 * Opens the shop.
 */
final class BuyAction implements Action {
    BuyAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        // The shop screen is created once and reused afterwards.
        if (ItemShopScreen.instance == null) {
            ItemShopScreen.instance = new ItemShopScreen();
        }
        ItemShopScreen.instance.activate(GameCanvas.cScreen);
    }
}
