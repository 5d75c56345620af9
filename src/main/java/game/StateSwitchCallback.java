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
      this.screen.editing = true;
      this.screen.mode = 1;

      for(int var1 = 0; var1 < this.screen.items.size(); ++var1) {
         ((Item)this.screen.items.elementAt(var1)).timestamp = 0L;
         ((Item)this.screen.items.elementAt(var1)).marked = false;
      }

      // Chooses the command by which ids are set: both ids, primary only, else the fallback; -1
      // means unset.
      if(this.screen.selectedItem.primaryId != -1 && this.screen.selectedItem.secondaryId != -1) {
         this.screen.current = this.bothCommand;
      } else if(this.screen.selectedItem.secondaryId == -1 && this.screen.selectedItem.primaryId != -1) {
         this.screen.current = this.minLevelCommand;
      } else {
         this.screen.current = this.fallbackCommand;
      }

      this.screen.subMenuIndexB = null;
   }
}
