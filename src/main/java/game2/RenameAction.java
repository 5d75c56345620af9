package game2;

final class RenameAction implements Command {
   private RenameItemAction2 source;

   RenameAction(RenameItemAction2 source) {
      this.source = source;
   }

   /**
    * Sends the typed name for the selected player; empty input is ignored and shows nothing.
    */
   @Override
   public final void execute() {
      ItemListScreen2 screen = this.source.owner;
      PlayerInfo info = (PlayerInfo)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.textField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(info.playerId, text);
         GameCanvas.sendDialog(Strings.requestSentText());
      }

   }
}
