/*
 * Claims the selected gift slot on a SlotGridPanel. flashing is always set, but the claim happens
 * only while flashFrame is 0. An unclaimed slot (not -1) is marked -1 and given a new active
 * AnimatedEffect, and its index is sent to the server as a byte.
 */
package game;

final class GiftClaimAction implements Action {
   private SlotGridPanel owner;

   GiftClaimAction(SlotGridPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      StringBuffer log;
      (log = new StringBuffer("[ho] gift thu ")).append(this.owner.selectedIndex);
      log.append(" = ");
      log.append(this.owner.slotItems[this.owner.selectedIndex]);
      this.owner.flashing = true;
      if (this.owner.flashFrame == 0) {
         if (this.owner.slotItems[this.owner.selectedIndex] != -1) {
            this.owner.slotItems[this.owner.selectedIndex] = -1;
            this.owner.slots[this.owner.selectedIndex] = new AnimatedEffect();
            this.owner.slots[this.owner.selectedIndex].active = true;
            MessageSender.getInstance().sendByteCmdNeg17((byte)this.owner.selectedIndex);
         }

         // scrollRow advances whenever flashFrame is 0, even for a slot that was already claimed.
         ++this.owner.scrollRow;
      }

   }
}
