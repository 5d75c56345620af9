package game;

/**
 * The exchange command of the event shop: asks how many of the selected item to exchange, and
 * SubmitAmountAction sends the answer.
 */
final class BuyAction implements Action {
  final ShopEventScreen target;

  BuyAction(ShopEventScreen target) {
    this.target = target;
  }

  public final void execute() {
    GameCanvas.fromInput.show(Strings.quantityPrompt(), new SubmitAmountAction(this), new ClearScreenAction(), 1);
    GameCanvas.inputSystem = GameCanvas.fromInput;
  }
}
