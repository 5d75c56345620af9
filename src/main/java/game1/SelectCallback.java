/*
 * Invites the selected friend-list player: sends its id through ServerMessenger with a false flag,
 * then shows the sent notice.
 */
package game1;

final class SelectCallback implements Action {
      private ItemListScreen owner;

      SelectCallback(ItemListScreen owner) {
         this.owner = owner;
      }

      public final void run() {
         // size > selectedIndex keeps elementAt in range when the list is empty or has shrunk.
         if(this.owner.items != null && this.owner.items.size() > this.owner.selectedIndex) {
            PlayerInfo selected = (PlayerInfo)this.owner.items.elementAt(this.owner.selectedIndex);

            if(selected != null) {
               (new StringBuffer("[fy] ID invite = ")).append(selected.id);
               ServerMessenger.getInstance().sendBoolInt(false, selected.id);
               GameCanvas.sendDialog(Strings.inviteSentText());
            }
         }

      }
   }
