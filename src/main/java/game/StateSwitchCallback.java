package game;

final class StateSwitchCallback implements Action {
   private InventoryScreen screen;
   private final MenuItem bothCommand;
   private final MenuItem minLevelCommand;
   private final MenuItem fallbackCommand;

   StateSwitchCallback(InventoryScreen var1, MenuItem var2, MenuItem var3, MenuItem var4) {
      this.screen = var1;
      this.bothCommand = var2;
      this.minLevelCommand = var3;
      this.fallbackCommand = var4;
   }

   @Override
   public final void execute() {
      // Enters edit mode 1 and clears every item's timestamp and mark.
      this.screen.showingDialog = true;
      this.screen.mode = 1;

      for(int var1 = 0; var1 < this.screen.visibleItems.size(); ++var1) {
         ((EquipItem)this.screen.visibleItems.elementAt(var1)).timestamp = 0L;
         ((EquipItem)this.screen.visibleItems.elementAt(var1)).marked = false;
      }

      // Chooses the command by which ids are set: both ids, primary only, else the fallback; -1
      // means unset.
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
