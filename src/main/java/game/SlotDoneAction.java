/*
 * Goes back through BaseScreen.goBack() without the GameCanvas.clean() that ShowPrevScreenAction
 * runs first.
 */
package game;

final class SlotDoneAction implements Action {
   private final SlotGridPanel owner;

   SlotDoneAction(SlotGridPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      BaseScreen.goBack();
   }
}
