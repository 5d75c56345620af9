/*
 * Leaves the equipment screen at once when every slot matches the equipped ids. On the first
 * differing slot it shows the save prompt with SendDialogAction and SaveAction instead, and
 * returns without exiting.
 */
package game4;

final class ValidateAndSaveAction implements Action {
   final EquipmentScreen screen;

   ValidateAndSaveAction(EquipmentScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // Ask before leaving when any slot differs from the equipped set
      for(int i = 0; i < this.screen.equippedIds.length; ++i) {
         if(this.screen.slotItemIds[i] != this.screen.equippedIds[i]) {
            GameCanvas.showConfirm(Strings.saveChangesPrompt(), new SendDialogAction(this), new SaveAction(this));
            return;
         }
      }

      this.screen.exit();
   }
}
