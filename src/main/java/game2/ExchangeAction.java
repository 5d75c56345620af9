package game2;

/**
 * The event shop's exchange key: asks for the amount to exchange.
 */
final class ExchangeAction implements Command {
   final ShopScreen screen;

   ExchangeAction(ShopScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void execute() {
      GameCanvas.fromInput.open(Strings.quantityPrompt(), new SendGoldAction(this), new ClearOnlyCommand(), 1);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
