/*
 * Checks each slot's equipped id against its slot id. On the first mismatch it asks for
 * confirmation with send and refresh callbacks; if every slot matches it enters the panel
 * directly.
 */
package game3;

final class CheckVersionAction implements CommandAction {
   final EquipPanel owner;

   CheckVersionAction(EquipPanel owner) {
      this.owner = owner;
   }

   public final void run() {
      for (int i = 0; i < this.owner.equippedSlotIds.length; ++i) {
         if (this.owner.equippedIds[i] != this.owner.equippedSlotIds[i]) {
            GameCanvas.showConfirm(Strings.getConfirmMessage(), new SendCallback(this), new RefreshAction(this));
            return;
         }
      }

      this.owner.enter();
   }
}
