package game0;

/**
 * Asks how many of the selected event item to exchange; SubmitAmountAction sends the answer.
 */
final class ExchangeAction implements Action {
    public EventShopScreen owner;
    public void run() {
        GameCanvas.fromInput.open("\u0110\u1ed5i", new SubmitAmountAction(this), new CancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
    public ExchangeAction(EventShopScreen owner) {
        this.owner = owner;
    }
}
