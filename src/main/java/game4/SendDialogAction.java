/*
 * Action that shows a waiting dialog and then sends the equipment screen's slot item ids, reached
 * through the wrapped ValidateAndSaveAction.
 */
package game4;

final class SendDialogAction implements Action {
   private ValidateAndSaveAction action;

   SendDialogAction(ValidateAndSaveAction action) {
      this.action = action;
   }

   @Override
   public final void execute() {
      EquipmentScreen screen = this.action.screen;
      GameCanvas.sendDialogWating(Strings.waitingText());
      MessageSender.getInstance().sendItemIds(screen.slotItemIds);
   }
}
