/*
 * Action that moves an item shop screen into its confirmed first step. It marks the screen
 * confirmed, sets step 1, and clears every item's maxCount and locked flag. It then picks the left
 * command from the selected item and removes the right command.
 */
package game0;

final class ChoiceStateTask implements Action {
   private ItemShopScreen screen;
   private final MenuCommand fullCommand;
   private final MenuCommand partialCommand;
   private final MenuCommand emptyCommand;

   ChoiceStateTask(ItemShopScreen screen, MenuCommand fullCommand, MenuCommand partialCommand, MenuCommand emptyCommand) {
      this.screen = screen;
      this.fullCommand = fullCommand;
      this.partialCommand = partialCommand;
      this.emptyCommand = emptyCommand;
   }

   @Override
   public final void run() {
      this.screen.confirmed = true;
      this.screen.step = 1;

      for(int i = 0; i < this.screen.items.size(); ++i) {
         ((ItemData)this.screen.items.elementAt(i)).maxCount = 0L;
         ((ItemData)this.screen.items.elementAt(i)).locked = false;
      }

      ItemData selected = this.screen.selectedItem;
      int count = selected.count;
      // A count of -1 picks emptyCommand whatever the rank; otherwise rank -1 picks partialCommand
      // and any other rank picks fullCommand.
      if (count != -1 && selected.rank != -1) {
         this.screen.leftCommand = this.fullCommand;
      } else if (selected.rank == -1 && count != -1) {
         this.screen.leftCommand = this.partialCommand;
      } else {
         this.screen.leftCommand = this.emptyCommand;
      }

      this.screen.rightCommand = null;
   }
}
