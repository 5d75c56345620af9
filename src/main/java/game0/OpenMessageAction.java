/*
 * Opens the selected inbox entry's description in the shared dialog screen, where confirm replies
 * and cancel closes.
 */
package game0;

final class OpenMessageAction implements Action {
   final InboxScreen screen;

   OpenMessageAction(InboxScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // An index outside items leaves everything unchanged.
      if(this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
         InboxEntry message = (InboxEntry)this.screen.items.elementAt(this.screen.selectedIndex);
         ReplyAction replyAction = new ReplyAction(this);
         // Both confirm and the blank middle item run the same reply action.
         GameCanvas.dialogScreen.show(message.description, new MenuCommand(Strings.getConfirmText(), replyAction), new MenuCommand("", replyAction), new MenuCommand(Strings.getCancelText(), new CancelInputAction()));
         // Later key input now goes to the dialog.
         GameCanvas.inputSystem = GameCanvas.dialogScreen;
      }
   }
}
