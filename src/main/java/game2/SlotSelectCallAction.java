/*
 * Command that returns the slot selection screen to its parent when executed.
 */
package game2;

final class SlotSelectCallAction implements Command {
   private SlotSelectScreen owner;

   SlotSelectCallAction(SlotSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.returnToParent();
   }
}
