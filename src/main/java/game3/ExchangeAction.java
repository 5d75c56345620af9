package game3;

/**
 * Asks how many of the selected item to exchange.
 */
final class ExchangeAction implements CommandAction {
    final ShopScreen owner;

    ExchangeAction(ShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.countLabel(), new SendAmountAction(this), new CancelInputAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
