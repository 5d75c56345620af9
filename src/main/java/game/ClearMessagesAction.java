/*
 * Empties the item list held by the owning menu command's owner, removing every entry at once.
 */
package game;

final class ClearMessagesAction implements Action {
   private MessageMenuCommand owner;

   ClearMessagesAction(MessageMenuCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.owner.items.removeAllElements();
   }
}
