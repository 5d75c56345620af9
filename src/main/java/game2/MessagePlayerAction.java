/*
 * Prompts for a message to the player selected in the owning list: an out-of-range selection does
 * nothing, pending requests show a busy dialog instead, otherwise the shared input opens with send
 * and cancel commands and becomes active.
 */
package game2;

final class MessagePlayerAction implements Command
{
   final PlayerListScreen owner;

   MessagePlayerAction(PlayerListScreen owner)
   {
      this.owner = owner;
   }

   @Override
   public final void execute()
   {
      if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
         if (GameCanvas.pendingRequests > 0) {
            GameCanvas.sendDialog(Strings.busyText());
            return;
         }

         PlayerInfo player = (PlayerInfo)this.owner.items.elementAt(this.owner.selectedIndex);
         GameCanvas.fromInput.show(Strings.messagePrompt() + player.name + ":",
            new SendPlayerMessageAction(this), new CancelMessageAction(), 0);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      }

   }
}
