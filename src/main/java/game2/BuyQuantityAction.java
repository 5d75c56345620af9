package game2;

/**
 * Buys the confirmed quantity of the item on sale: one 104 (type 0: the item's template, the currency, lastIndex
 * 0 xu or 1 lượng) per unit, as game4's ConfirmBuyAction buys the same list.
 */
final class BuyQuantityAction implements Command {
   private final EquipShopScreen owner;

   BuyQuantityAction(EquipShopScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
      for (int i = 0; i < this.owner.firstIndex; i++) {
         PacketSender.getInstance().sendMixedArrays((byte) 0, null, this.owner.selectedItem.typeId, (byte) this.owner.lastIndex);
      }
   }
}
