/*
 * Collects the equipped items of an equip list into parallel id and amount arrays, clears their
 * equipped flags and sends one message for the batch, choosing the message by whether any item has
 * showDetails.
 */
package game;

final class FlushQueueAction implements Action {
   private EquipListScreen board;

   FlushQueueAction(EquipListScreen board) {
      this.board = board;
   }

   /**
    * Equipped items are sent and then unequipped; without a showDetails item the ids go out once.
    */
   public final void execute() {
      if (this.board.items.size() != 0) {
         EquipListScreen screen = this.board;
         screen.busy = false;
         int count = 0;

         EquipItem item;
         int i;
         for(i = 0; i < screen.items.size(); ++i) {
            item = (EquipItem)screen.items.elementAt(i);
            if (item.equipped) {
               // queuedCount is incremented rather than set, so it must be zero on entry; the
               // reset after sending keeps that true.
               ++screen.queuedCount;
            }
         }

         int total = screen.queuedCount;
         int[] ids = new int[total];
         int[] amounts = new int[total];

         for(i = 0; i < screen.items.size(); ++i) {
            item = (EquipItem)screen.items.elementAt(i);
            if (item.equipped) {
               if (item.showDetails) {
                  screen.busy = true;
                  // A single showDetails item switches the whole batch to the id-pair message;
                  // e.g. three equipped items, the first of them such an item, send ids code,
                  // slot, slot with a count of 3.
                  ids[count] = (int)item.code;
               } else {
                  ids[count] = item.slot;
               }

               amounts[count] = (int)item.durability;
               ++count;
               item.equipped = false;
            }
         }

         if (screen.busy) {
            MessageSender.getInstance().sendIdPairs((byte)0, (byte)screen.queuedCount, ids, amounts);
         } else if (total > 0) {
            // Sends the full ids array once for the whole batch.
            MessageSender.getInstance().sendItemCommand((byte)1, ids, (short)-1, (byte)-1);
         }

         screen.queuedCount = 0;
      }

   }
}
