/*
 * Action that puts the inventory screen into dialog mode 1, clears the timestamp and mark on each
 * visible item, and picks the centre command from the selected item's maxStack and minLevel, where
 * -1 means unset. The left command is removed in every case.
 */
package game;

final class StateSwitchCallback implements Action {
   private InventoryScreen screen;
   private final MenuItem bothCommand;
   private final MenuItem minLevelCommand;
   private final MenuItem fallbackCommand;

   StateSwitchCallback(InventoryScreen screen, MenuItem bothCommand, MenuItem minLevelCommand, MenuItem fallbackCommand) {
      this.screen = screen;
      this.bothCommand = bothCommand;
      this.minLevelCommand = minLevelCommand;
      this.fallbackCommand = fallbackCommand;
   }

   @Override
   public final void execute() {
      this.screen.showingDialog = true;
      this.screen.mode = 1;

      for(int i = 0; i < this.screen.visibleItems.size(); ++i) {
         ((EquipItem)this.screen.visibleItems.elementAt(i)).timestamp = 0L;
         ((EquipItem)this.screen.visibleItems.elementAt(i)).marked = false;
      }

      // Both set gives bothCommand, only maxStack set gives minLevelCommand, and maxStack at -1
      // falls back.
      if(this.screen.selectedItem.maxStack != -1 && this.screen.selectedItem.minLevel != -1) {
         this.screen.centerCommand = this.bothCommand;
      } else if(this.screen.selectedItem.minLevel == -1 && this.screen.selectedItem.maxStack != -1) {
         this.screen.centerCommand = this.minLevelCommand;
      } else {
         this.screen.centerCommand = this.fallbackCommand;
      }

      this.screen.leftCommand = null;
   }
}
