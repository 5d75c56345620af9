/*
 * Sends the typed name with the id of the selected PlayerInfo in the ItemListScreen held by
 * owner.owner, then shows the success message; empty text sends and shows nothing.
 */
package game4;

final class RenameSaveAction implements Action {
   private RenamePlayerAction owner;

   RenameSaveAction(RenamePlayerAction owner) {
      this.owner = owner;
   }

   public final void run() {
      ItemListScreen screen;
      PlayerInfo info = (PlayerInfo)(screen = this.owner.owner).items.elementAt(screen.selectedIndex);
      String text;
      if((text = GameCanvas.fromInput.itemList.getText()).length() != 0) {
         MessageSender.getInstance().sendIntString(info.id, text);
         GameCanvas.sendDialog(Strings.getRenameSuccess());
      }

   }
}
