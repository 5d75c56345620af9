/*
 * Sends the typed text with the id of the player selected on the owner's list screen, then
 * confirms with a dialog. Empty text sends nothing and shows nothing.
 */
package game0;

final class SaveNameAction implements Action {
   private ItemEditAction owner;

   SaveNameAction(ItemEditAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      PlayerListScreen screen = this.owner.owner;
      PlayerInfo info = (PlayerInfo)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.inputField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(info.id, text);
         GameCanvas.sendDialog(Strings.renameDoneText());
      }

   }
}
