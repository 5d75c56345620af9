/*
 * Sends the typed name with the id of the selected ItemInfo in the MailListScreen reached through
 * owner.screen.screen, marks that item locked, shows the success message and sets messageTimer to
 * 100; empty text does nothing.
 */
package game4;

final class RenameItemAction implements Action {
   private RenameAction owner;

   RenameItemAction(RenameAction owner) {
      this.owner = owner;
   }

   public final void run() {
      MailListScreen screen;
      ItemInfo info = (ItemInfo)(screen = this.owner.screen.screen).items.elementAt(screen.selectedIndex);
      String text;
      if((text = GameCanvas.fromInput.itemList.getText()).length() != 0) {
         MessageSender.getInstance().sendIntString(info.id, text);
         info.locked = true;
         GameCanvas.sendDialog(Strings.getRenameSuccess());
         GameCanvas.messageTimer = 100;
      }

   }
}
