/*
 * When the owner screen's selection lies inside its item list, shows a busy dialog while requests
 * are pending, else opens the shared text input prompting a message to the selected entry's title,
 * with send and clear commands, and makes it the active input.
 */
package game2;

final class MessageEntryAction implements Command {
   final OpenItemMenuAction owner;

   MessageEntryAction(OpenItemMenuAction owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      if(this.owner.screen.selectedIndex >= 0 && this.owner.screen.selectedIndex < this.owner.screen.items.size()) {
         if(GameCanvas.pendingRequests > 0) {
            GameCanvas.sendDialog(Strings.busyText());
         } else {
            ShopEntry entry = (ShopEntry)this.owner.screen.items.elementAt(this.owner.screen.selectedIndex);
            GameCanvas.fromInput.show((new StringBuilder()).append(Strings.messagePrompt()).append(entry.title).append(":").toString(), new SendEntryMessageAction(this), new ClearScreenCommand(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         }
      }
   }
}
