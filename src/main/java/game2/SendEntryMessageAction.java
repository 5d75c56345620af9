package game2;

final class SendEntryMessageAction implements Command {
   private MessageEntryAction action;

   SendEntryMessageAction(MessageEntryAction action) {
      this.action = action;
   }

   /**
    * Sends the typed message to the selected entry and marks it enabled; empty input does nothing.
    */
   @Override
   public final void execute() {
      RoomListScreen screen = this.action.owner.screen;
      ShopEntry entry = (ShopEntry)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.textField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(entry.index, text);
         entry.enabled = true;
         GameCanvas.sendDialog(Strings.requestSentText());
         // Holds the sent message on screen for 100 ticks.
         GameCanvas.messageTimer = 100;
      }

   }
}
