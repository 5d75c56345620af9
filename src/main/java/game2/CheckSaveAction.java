package game2;

final class CheckSaveAction implements Command {
   final EquipMenu owner;

   CheckSaveAction(EquipMenu owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // ask for confirmation if any slot differs from what is equipped
      for(int i = 0; i < this.owner.slotItemIds.length; ++i) {
         if (this.owner.equippedIds[i] != this.owner.slotItemIds[i]) {
            GameCanvas.showConfirm(Strings.getConfirmText(), new ConfirmRequestAction(this), new ReloadAction(this));
            return;
         }
      }

      // Nothing changed, so the menu closes with no prompt.
      this.owner.close();
   }
}
