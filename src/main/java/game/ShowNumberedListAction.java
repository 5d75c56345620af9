/*
 * Built with an ItemListScreen3; executing it only calls GameCanvas.clean().
 */
package game;

final class ShowNumberedListAction implements Action {
   private final ItemListScreen3 owner;

   ShowNumberedListAction(ItemListScreen3 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      GameCanvas.clean();
   }
}
