package game0;

final class OpenMessageAction implements Action {
   final InboxScreen screen;

   OpenMessageAction(InboxScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      // Out-of-range selection, including -1 for none, does nothing.
      if(this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
         InboxEntry item = (InboxEntry)this.screen.items.elementAt(this.screen.selectedIndex);
         ReplyAction renameAction = new ReplyAction(this);
         // Both confirm and the blank middle item run the same rename action.
         GameCanvas.dialogScreen.show(item.description, new MenuCommand(Strings.getConfirmText(), renameAction), new MenuCommand("", renameAction), new MenuCommand(Strings.getCancelText(), new CancelInputAction()));
         GameCanvas.inputSystem = GameCanvas.dialogScreen;
      }
   }
}
