/*
 * Action built around a MessageMenuCommand; its execute only calls GameCanvas.clean().
 */
package game;

final class RemoveItemAction implements Action {
   private final MessageMenuCommand owner;

   RemoveItemAction(MessageMenuCommand owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
