/*
 * Sends the selected entries of the owning item list and clears their selection. It counts the
 * selected items, then fills parallel id and quantity arrays: owned items contribute their
 * instanceId and the others their typeId. The arrays go out as one request of either kind.
 * selectedCount is added to during the count and reset to 0 at the end, so each run starts from
 * zero.
 */
package game4;

final class FlushQueueAction implements Action {

   private ItemListScreen4 owner;


   FlushQueueAction(ItemListScreen4 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      // An empty list sends nothing and leaves the flags untouched.
      if(this.owner.items.size() == 0) {
         return;
      }

      // Starts false on each run; the loop below sets it as soon as one selected item is owned.
      this.owner.hasOwnedItem = false;
      int i = 0;

      for(i = 0; i < this.owner.items.size(); ++i) {
         if(((ItemData)this.owner.items.elementAt(i)).isSelected) {
            ++this.owner.selectedCount;
         }
      }

      i = this.owner.selectedCount;
      // Sized to the number of selected items, so count never goes past the array length.
      int[] ids = new int[i];
      int[] quantities = new int[i];
      int count = 0;

      for(i = 0; i < this.owner.items.size(); ++i) {
         ItemData item = (ItemData)this.owner.items.elementAt(i);
         if(item.isSelected) {
            if(item.isOwned) {
               this.owner.hasOwnedItem = true;
               ids[count] = (int) item.instanceId;
            } else {
               ids[count] = item.typeId;
            }

            quantities[count] = (int) item.quantity;
            ++count;
            // Deselecting here keeps the next flush from sending the same items again.
            item.isSelected = false;
         }
      }

      // If any item is owned, one list request covers all; otherwise one request carries every id.
      if(this.owner.hasOwnedItem) {
         MessageSender.getInstance().sendIdList((byte) 0, (byte) this.owner.selectedCount, ids, quantities);
      } else {
         // With nothing selected, ids is empty and no request is sent.
         if(ids.length > 0) {
            MessageSender.getInstance().sendIndexedData((byte) 1, ids, (short) -1, (byte) -1);
         }
      }

      this.owner.selectedCount = 0;
   }
}
