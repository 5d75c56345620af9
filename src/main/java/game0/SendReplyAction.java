package game0;

final class SendReplyAction implements Action {
   private ReplyAction owner;

   SendReplyAction(ReplyAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      InboxScreen screen = this.owner.panel.screen;
      // The rename packet carries item.price as its id.
      InboxEntry item = (InboxEntry)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.inputField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(item.price, text);
         // Marks the item owned locally as soon as the request is sent, before any reply.
         item.owned = true;
         GameCanvas.sendDialog(Strings.renameDoneText());
         // Sets the dialog timer to 100 after the dialog opens.
         GameCanvas.dialogTimer = 100;
      }

   }
}
