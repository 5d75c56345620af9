package game4;

/** The exchange command of the event shop: asks for the amount to exchange. */
final class ExchangeAction implements Action {
    final ShopScreen owner;

    ExchangeAction(ShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.showMessage(Strings.quantityText(), new AmountInputAction(this), new ClearScreenAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
