/*
 * Executing it calls BaseScreen.goBack; the BoardListScreen passed to the constructor is kept as
 * owner.
 */
package game;

final class ItemListLeftAction implements Action {
   private final BoardListScreen owner;

   ItemListLeftAction(BoardListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      BaseScreen.goBack();
   }
}
