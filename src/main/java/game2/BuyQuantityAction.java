package game2;

/**
 * Buys the confirmed quantity of the item: with gold (lastIndex 0) or coins.
 */
final class BuyQuantityAction implements Command {
   private final ItemListScreen4 owner;

   BuyQuantityAction(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      ShopScreen2.instance.purchase((byte) this.owner.lastIndex, this.owner.item.kind, this.owner.firstIndex);
      GameCanvas.sendDialogWating(Strings.waitText());
   }
}
