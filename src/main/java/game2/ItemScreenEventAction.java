/*
 * Command that forwards execution to the owning item screen's parent screen command.
 */
package game2;

final class ItemScreenEventAction implements Command {
   private ItemScreen owner;

   ItemScreenEventAction(ItemScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.parentScreen.execute();
   }
}
