package game2;

final class SendPlayerMessageAction implements Command {
   private MessagePlayerAction source;

   SendPlayerMessageAction(MessagePlayerAction source) {
      this.source = source;
   }

   /**
    * Sends the typed message to the selected player; empty input is ignored and shows nothing.
    */
   @Override
   public final void execute() {
      PlayerListScreen screen = this.source.owner;
      PlayerInfo info = (PlayerInfo)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.textField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(info.playerId, text);
         GameCanvas.sendDialog(Strings.requestSentText());
      }

   }
}
