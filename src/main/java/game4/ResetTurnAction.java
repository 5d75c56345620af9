/*
 * Puts the shop into quantity mode with quantity 1 and clears maxStat and equipped on every item.
 * It then picks the centre command from the selected item. An item with neither quantity nor
 * sellPrice at -1 gets winButton. An item with only sellPrice at -1 gets loseButton. An item whose
 * quantity is -1 gets defaultButton. The middle command is cleared.
 */
package game4;

final class ResetTurnAction implements Action {
   private ItemShopScreen owner;
   private final Command winButton;
   private final Command loseButton;
   private final Command defaultButton;

   ResetTurnAction(ItemShopScreen owner, Command winButton, Command loseButton, Command defaultButton) {
      this.owner = owner;
      this.winButton = winButton;
      this.loseButton = loseButton;
      this.defaultButton = defaultButton;
   }

   @Override
   public final void perform() {
      this.owner.quantityMode = true;
      this.owner.quantity = 1;

      for(int index = 0; index < this.owner.items.size(); ++index) {
         ((ItemData)this.owner.items.elementAt(index)).maxStat = 0L;
         ((ItemData)this.owner.items.elementAt(index)).equipped = false;
      }

      ItemShopScreen screen = this.owner;
      ItemData selected = screen.selectedItem;
      int quantity = selected.quantity;
      if (quantity != -1 && selected.sellPrice != -1) {
         screen.centerCommand = this.winButton;
      } else if (selected.sellPrice == -1 && quantity != -1) {
         screen.centerCommand = this.loseButton;
      } else {
         screen.centerCommand = this.defaultButton;
      }

      screen.middleCommand = null;
   }
}
