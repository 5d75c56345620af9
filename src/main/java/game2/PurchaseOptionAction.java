package game2;

/**
 * Buys the selected shop item with the chosen quantity.
 */
final class PurchaseOptionAction implements Command {
   private final ButtonClickAction owner;

   PurchaseOptionAction(ButtonClickAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      this.owner.owner.purchase((byte) 0, BattleItemShopScreen.currentItem().kind, BattleItemShopScreen.buyAmount);
   }
}
