package game0;

final class SendReplyAction implements Action {
   private ReplyAction owner;

   SendReplyAction(ReplyAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      InboxScreen screen = this.owner.panel.screen;
      // The reply carries the sender's id.
      InboxEntry message = (InboxEntry)screen.items.elementAt(screen.selectedIndex);
      String text = GameCanvas.fromInput.inputField.getText();
      if(text.length() != 0) {
         PacketSender.getInstance().sendIntString(message.senderId, text);
         // Marks the message replied locally as soon as the reply is sent, before the server answers.
         message.replied = true;
         GameCanvas.sendDialog(Strings.renameDoneText());
         // Sets the dialog timer to 100 after the dialog opens.
         GameCanvas.dialogTimer = 100;
      }

   }
}
