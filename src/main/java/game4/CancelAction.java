/*
 * Clears the selected gift slot of an ItemGridScreen. The screen is always set animating. When
 * animFrame is 0, a filled slot gets id -1 and a fresh Slot marked changed, the server is sent the
 * slot index, and pageIndex advances.
 */
package game4;

final class CancelAction implements Action {
   private ItemGridScreen screen;

   CancelAction(ItemGridScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      StringBuffer buffer;
      (buffer = new StringBuffer("[ho] gift thu ")).append(this.screen.selectedSlot);
      buffer.append(" = ");
      buffer.append(this.screen.slotIds[this.screen.selectedSlot]);
      this.screen.animating = true;
      if (this.screen.animFrame == 0) {
         // A slot already at -1 is left as it is and nothing is sent, but pageIndex still
         // advances.
         if (this.screen.slotIds[this.screen.selectedSlot] != -1) {
            this.screen.slotIds[this.screen.selectedSlot] = -1;
            this.screen.slotItems[this.screen.selectedSlot] = new Slot();
            this.screen.slotItems[this.screen.selectedSlot].changed = true;
            MessageSender.getInstance().sendByte17((byte)this.screen.selectedSlot);
         }

         this.screen.pageIndex++;
      }

   }
}
